package us.zoom.proguard

/** Finds a chat app's shortcut picture in the messenger that [AppInfoProvider] holds. */
object ChatAppPictureHelper {

    /** [chatApp] is the app's id; empty when signed out or when the messenger has no picture for it. */
    @JvmStatic
    fun getChatAppShortCutPicture(appInfo: AppInfoProvider, chatApp: Any?): String {
        // A chatApp that is not a String gives "" rather than failing.
        val appId = chatApp as? String ?: return ""
        // A null picture also reads as "".
        return appInfo.getZoomMessenger()?.getChatAppShortCutPicture(appId).orEmpty()
    }
}
