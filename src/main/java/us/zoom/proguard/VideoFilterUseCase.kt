package us.zoom.proguard

import us.zoom.feature.videoeffects.data.VideoFilterRepository
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine

/**
 * What the filters tab may do and does. A filter whose data is not on the device yet is
 * downloaded first and put on when the engine reports the download.
 */
class VideoFilterUseCase(
    private val engine: ZmVideoEffectsEngine,
    private val repository: VideoFilterRepository,
    private val emitter: VideoFilterEventEmitter
) {
    /**
     * Only the latest waiting choice is kept, so a download that finishes for an earlier choice is
     * ignored.
     */
    private var pending: VideoFilterItem? = null

    /** Filters cannot run together with an avatar; turning filters off always can. */
    fun isUnavailableWithAvatar(item: VideoFilterItem): Boolean = !item.isNone() && engine.getAppliedAvatar() != null

    /** True when the grid must be redrawn: the selection changed or a download began. */
    fun selectItem(item: VideoFilterItem): Boolean {
        val previous = repository.selected()
        // Choosing the current filter again does nothing and needs no redraw.
        if (previous == item) return false
        if (!repository.isReady(item)) {
            // onItemDownloaded applies it once the same type and index come back.
            pending = item
            engine.downloadFilter(item.type, item.index)
            return true
        }
        // A ready choice drops any pending one.
        pending = null
        engine.selectFilter(if (item.isNone()) null else item)
        // Deselect goes out before select, so listeners clear the old filter before marking the
        // new one.
        emitter.onVfItemDeselected(previous)
        emitter.onVfItemSelected(item)
        return true
    }

    /** A downloaded filter that the user chose while it was downloading goes on now. */
    fun onItemDownloaded(type: Int, index: Int) {
        val item = pending ?: return
        if (item.type == type && item.index == index) selectItem(item)
    }
}
