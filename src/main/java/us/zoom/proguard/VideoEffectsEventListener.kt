package us.zoom.proguard

/**
 * Changes the effects' use cases make (a selection, an avatar applied or removed, a request for
 * the create-avatar screen); each screen overrides those it shows.
 */
interface VideoEffectsEventListener {
    fun onItemSelected(item: VirtualBackgroundItem) {}
    fun onVfItemSelected(item: VideoFilterItem) {}
    fun onVfItemDeselected(item: VideoFilterItem) {}
    fun onAvatarItemChanged(item: AvatarItem) {}
    fun onAvatarItemUpdated(item: AvatarItem) {}
    fun launchCreateAvatarUI(avatar: AvatarItem?) {}
}
