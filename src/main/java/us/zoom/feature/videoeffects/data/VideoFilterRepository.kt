package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.proguard.VideoFilterItem

/** The filters grid as the engine has it now: no filter first, then the engine's filters. */
class VideoFilterRepository(private val engine: ZmVideoEffectsEngine) {

    /**
     * Built on each call, so it shows the engine's filters now; NONE is always at index 0. For
     * example, 4 filters give 5 items.
     */
    fun items(): List<VideoFilterItem> = listOf(VideoFilterItem.NONE) + engine.getFilters()

    /** The filter on now; [VideoFilterItem.NONE] when none is. */
    fun selected(): VideoFilterItem = engine.getSelectedFilter() ?: VideoFilterItem.NONE

    fun isReady(item: VideoFilterItem): Boolean = item.isNone() || engine.isFilterReady(item.type, item.index)
}
