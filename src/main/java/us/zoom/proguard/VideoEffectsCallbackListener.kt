package us.zoom.proguard

/**
 * The effects engine's download callbacks. [onFaceMakeupDataDownloaded]'s category tells whose
 * item it is (1 filters, 5 avatars).
 */
interface VideoEffectsCallbackListener {
    /**
     * Empty defaults: a listener overrides only the callbacks it needs and ignores the rest.
     */
    fun onFaceMakeupDataDownloaded(isSuccess: Boolean, type: Int, index: Int, category: Int) {}
    fun onCustom3DAvatarAllElementsInAvatarDownloaded(isSuccess: Boolean, componentType: Int, avatarIndex: Int) {}
    fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(isSuccess: Boolean) {}
}
