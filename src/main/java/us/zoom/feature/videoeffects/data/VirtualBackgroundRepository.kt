package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.VideoBackgroundImageMgr
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.proguard.VirtualBackgroundItem

/**
 * The virtual-background grid as the engine has it now: no background, blur, the images of the
 * engine's background manager, then the add button. Read afresh on each call, so a redraw shows
 * what the engine holds.
 */
class VirtualBackgroundRepository(private val engine: ZmVideoEffectsEngine) {

    /** The engine's background manager, under the handle it gives now. */
    fun imageMgr(): VideoBackgroundImageMgr = VideoBackgroundImageMgr(engine.getVBImageMgrHandle())

    fun items(): List<VirtualBackgroundItem> {
        val mgr = imageMgr()
        val images = (0 until mgr.itemCount).mapNotNull { mgr.getItemByIndex(it) }
            .map { VirtualBackgroundItem(VirtualBackgroundItem.KIND_IMAGE, it.imagePath, it.isCustom) }
        return listOf(VirtualBackgroundItem(VirtualBackgroundItem.KIND_NONE), VirtualBackgroundItem(VirtualBackgroundItem.KIND_BLUR)) +
            images + VirtualBackgroundItem(VirtualBackgroundItem.KIND_ADD)
    }

    fun isSelected(item: VirtualBackgroundItem): Boolean = engine.getSelectedVB() == Pair(item.kind, item.path)
}
