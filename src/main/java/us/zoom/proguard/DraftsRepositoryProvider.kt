/*
 * Keeps one provider per messenger holder, so all drafts screens of a holder share the same
 * repositories, each reading the messenger through one messenger repository.
 */
package us.zoom.proguard

/** The chat repositories of one messenger instance, made once and shared by the drafts screens. */
class DraftsRepositoryProvider private constructor(holder: ZoomMessengerHolder) {
    private val messengerRepository = MessengerRepository(holder)
    private val draftsRepository = DraftsRepository(messengerRepository)
    private val sessionRepository = SessionRepository(messengerRepository)

    fun getMessengerRepository(): MessengerRepository = messengerRepository
    fun getDraftsRepository(): DraftsRepository = draftsRepository
    fun getSessionRepository(): SessionRepository = sessionRepository

    companion object {
        /**
         * getOrPut runs under this map's lock, so concurrent first calls for one holder get the
         * same provider.
         */
        private val providers = HashMap<ZoomMessengerHolder, DraftsRepositoryProvider>()

        @JvmStatic
        fun getInstance(holder: ZoomMessengerHolder = AppInfoProvider.getInstance()): DraftsRepositoryProvider =
            synchronized(providers) { providers.getOrPut(holder) { DraftsRepositoryProvider(holder) } }
    }
}
