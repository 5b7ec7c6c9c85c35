package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.VideoBackgroundImageMgr
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.proguard.AvatarStateEvent

/**
 * The virtual-background grid as the engine has it now: no background, blur, the images of the
 * engine's background manager, then the add button. Read afresh on each call, so a redraw shows
 * what the engine holds.
 */
class VirtualBackgroundRepository(private val engine: ZmVideoEffectsEngine) {

    /** The engine's background manager, under the handle it gives now. */
    fun imageMgr(): VideoBackgroundImageMgr = VideoBackgroundImageMgr(engine.getVBImageMgrHandle())

    fun items(): List<AvatarStateEvent> {
        val mgr = imageMgr()
        // Indices the manager returns null for are skipped. An image is at cell index plus 2 only
        // when none before it is skipped.
        val images = (0 until mgr.itemCount).mapNotNull { mgr.getItemByIndex(it) }
            .map { AvatarStateEvent(AvatarStateEvent.KIND_IMAGE, it.imagePath, it.isCustom) }
        // For example, 3 images give 6 cells: none, blur, the three images, then add.
        return listOf(AvatarStateEvent(AvatarStateEvent.KIND_NONE), AvatarStateEvent(AvatarStateEvent.KIND_BLUR)) +
            images + AvatarStateEvent(AvatarStateEvent.KIND_ADD)
    }

    /**
     * True only when both kind and path equal the engine's current pair.
     */
    fun isSelected(item: AvatarStateEvent): Boolean = engine.getSelectedVB() == Pair(item.kind, item.path)
}
