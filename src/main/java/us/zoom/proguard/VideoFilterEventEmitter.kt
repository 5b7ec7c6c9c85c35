/*
 * VideoFilterUseCase and VirtualBackgroundUseCase both report through this emitter. Each method
 * forwards the same event to the listeners held by the ZmListenerList base, so a view model hears
 * use-case changes only while it is in that list.
 */
package us.zoom.proguard

/** Hands each use-case change on to the view models that listen while they live. */
class VideoFilterEventEmitter : ZmListenerList<VideoFilterEventListener>(), VideoFilterEventListener {

    /**
     * Virtual-background selections arrive here from VirtualBackgroundUseCase.selectItem.
     */
    override fun onItemSelected(item: AvatarStateEvent) = listeners.forEach { it.onItemSelected(item) }
    override fun onVfItemSelected(item: VideoFilterItem) = listeners.forEach { it.onVfItemSelected(item) }
    /**
     * VideoFilterUseCase sends the deselect of the previous filter before the select of the new
     * one, so listeners see them in that order.
     */
    override fun onVfItemDeselected(item: VideoFilterItem) = listeners.forEach { it.onVfItemDeselected(item) }
    override fun onAvatarItemChanged(item: AvatarCategoryEvent) = listeners.forEach { it.onAvatarItemChanged(item) }
    override fun onAvatarItemUpdated(item: AvatarCategoryEvent) = listeners.forEach { it.onAvatarItemUpdated(item) }
    override fun launchCreateAvatarUI(avatar: AvatarCategoryEvent?) = listeners.forEach { it.launchCreateAvatarUI(avatar) }
}
