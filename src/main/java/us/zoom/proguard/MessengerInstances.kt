package us.zoom.proguard

/** The messenger instance under the name the scheduled-messages screen uses; it is [AppInfoProvider]'s. */
object MessengerInstances {
    @JvmStatic
    fun getMessengerInst(): ZoomMessengerHolder = AppInfoProvider.getInstance()
}
