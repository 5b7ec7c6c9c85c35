/*
 * Implements the callback interface itself and passes each call, with its arguments unchanged, to
 * each entry in the listeners of the ZmListenerList base.
 */
package us.zoom.proguard

/** The engine's sink for its callbacks; it hands each on to the view models listening. */
class VideoEffectsCallbackSource : ZmListenerList<VideoEffectsCallbackListener>(), VideoEffectsCallbackListener {

    /**
     * The category goes through as is; each listener tells filters (1) from avatars (5) itself.
     */
    override fun onFaceMakeupDataDownloaded(isSuccess: Boolean, type: Int, index: Int, category: Int) =
        listeners.forEach { it.onFaceMakeupDataDownloaded(isSuccess, type, index, category) }

    /**
     * Avatar and default-component download results are forwarded the same way, with the success
     * flag unchanged.
     */
    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(isSuccess: Boolean, componentType: Int, avatarIndex: Int) =
        listeners.forEach { it.onCustom3DAvatarAllElementsInAvatarDownloaded(isSuccess, componentType, avatarIndex) }

    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(isSuccess: Boolean) =
        listeners.forEach { it.onCustom3DAvatarAllElementsInDefaultComponentDownloaded(isSuccess) }
}
