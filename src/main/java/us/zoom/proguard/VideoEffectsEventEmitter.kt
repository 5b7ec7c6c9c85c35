package us.zoom.proguard

/** Hands each use-case change on to the view models that listen while they live. */
class VideoEffectsEventEmitter : ZmListenerList<VideoEffectsEventListener>(), VideoEffectsEventListener {

    override fun onItemSelected(item: VirtualBackgroundItem) = listeners.forEach { it.onItemSelected(item) }
    override fun onVfItemSelected(item: VideoFilterItem) = listeners.forEach { it.onVfItemSelected(item) }
    override fun onVfItemDeselected(item: VideoFilterItem) = listeners.forEach { it.onVfItemDeselected(item) }
    override fun onAvatarItemChanged(item: AvatarItem) = listeners.forEach { it.onAvatarItemChanged(item) }
    override fun onAvatarItemUpdated(item: AvatarItem) = listeners.forEach { it.onAvatarItemUpdated(item) }
    override fun launchCreateAvatarUI(avatar: AvatarItem?) = listeners.forEach { it.launchCreateAvatarUI(avatar) }
}
