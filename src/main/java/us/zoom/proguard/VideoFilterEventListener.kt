package us.zoom.proguard

/**
 * Changes the effects' use cases make (a selection, an avatar applied or removed, a request for
 * the create-avatar screen); each screen overrides those it shows.
 */
interface VideoFilterEventListener {
    /**
     * Every default is empty, so an event added here needs no change in existing screens.
     */
    fun onItemSelected(item: AvatarStateEvent) {}
    fun onVfItemSelected(item: VideoFilterItem) {}
    fun onVfItemDeselected(item: VideoFilterItem) {}
    fun onAvatarItemChanged(item: AvatarCategoryEvent) {}
    fun onAvatarItemUpdated(item: AvatarCategoryEvent) {}
    fun launchCreateAvatarUI(avatar: AvatarCategoryEvent?) {}
}
