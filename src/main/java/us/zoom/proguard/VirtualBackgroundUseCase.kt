package us.zoom.proguard

import us.zoom.feature.videoeffects.data.VirtualBackgroundRepository
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine

/** What the virtual-background tab may do and does: select, remove and add backgrounds. */
class VirtualBackgroundUseCase(
    private val engine: ZmVideoEffectsEngine,
    private val repository: VirtualBackgroundRepository,
    private val emitter: VideoFilterEventEmitter
) {
    companion object {
        private const val TAG = "VirtualBackgroundUseCase"
    }

    /** The engine has virtual backgrounds switched off (for example by policy). */
    fun isDisabled(): Boolean = engine.isVBDisabled()

    /** Blur cannot run together with an avatar, which draws the whole picture itself. */
    fun isItemBlocked(item: AvatarStateEvent): Boolean = item.isBlur() && engine.getAppliedAvatar() != null

    /** True when the selection changed. */
    fun selectItem(item: AvatarStateEvent): Boolean {
        // The add button is a grid tile, not a background. Choosing the current background again
        // changes nothing.
        if (item.isAddButton() || repository.isSelected(item)) return false
        engine.selectVB(item.kind, item.path)
        emitter.onItemSelected(item)
        return true
    }

    /** Removes a custom image; when it was the background, the video goes back to none. */
    fun removeItem(item: AvatarStateEvent): Boolean {
        if (!item.isCustom) return false
        // Taken before the removal, which may change what the repository reports as selected.
        val wasSelected = repository.isSelected(item)
        // A failed removal leaves the selection as it was.
        if (!repository.imageMgr().removeItem(item.path)) return false
        // Goes through selectItem so that both the engine and the listeners hear of the change.
        if (wasSelected) selectItem(AvatarStateEvent(AvatarStateEvent.KIND_NONE))
        return true
    }

    /** Adds the picked images; true when at least one was new to the engine. */
    fun addImages(paths: List<String>): Boolean {
        val mgr = repository.imageMgr()
        // A null result means that path was not added. Example: 3 paths with one null result log
        // "2 of 3 added" and return true.
        val added = paths.count { mgr.addCustomImage(it) != null }
        Logger2.d(TAG, "addImages: %d of %d added", added, paths.size)
        return added > 0
    }
}
