package us.zoom.proguard

/** The app's messenger instance, as the chat screens reach it without one at hand. */
class AppInfoProvider private constructor() : ZoomMessengerHolder() {

    /** Links of the app's own scheme open inside the app rather than in a browser. */
    fun isDeepLink(link: String?): Boolean = link?.startsWith(DEEP_LINK_SCHEME) == true

    companion object {
        /**
         * Matched as a case-sensitive prefix; a null link never matches.
         */
        private const val DEEP_LINK_SCHEME = "videobox://"
        private val instance = AppInfoProvider()

        @JvmStatic
        fun getInstance(): AppInfoProvider = instance
    }
}
