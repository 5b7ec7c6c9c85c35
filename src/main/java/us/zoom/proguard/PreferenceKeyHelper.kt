package us.zoom.proguard

/** Keys of settings that belong to the signed-in user rather than to the device. */
object PreferenceKeyHelper {
    /**
     * The key gets a "user." prefix, e.g. "FTE_SUSPICIOUS_LINK_REMIND" becomes
     * "user.FTE_SUSPICIOUS_LINK_REMIND".
     */
    @JvmStatic
    fun buildUserKey(key: String, holder: ZoomMessengerHolder): String = "user.$key"
}
