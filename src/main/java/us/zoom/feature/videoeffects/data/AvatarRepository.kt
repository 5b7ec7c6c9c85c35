package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.proguard.AvatarCategoryEvent

/**
 * The 3D-avatar grid: no avatar, the engine's avatars, then the add button. The list is read
 * from the engine on [reload] (the grid's adapter loads it when created, the use cases after a
 * change), as reading the avatars from the engine is costly.
 */
class AvatarRepository(private val engine: ZmVideoEffectsEngine) {

    /**
     * Empty until the first reload, so items() gives an empty grid before it.
     */
    private var items: List<AvatarCategoryEvent> = emptyList()

    fun reload() {
        // The order is fixed: no avatar at 0, the engine's avatars, then the add button last. For
        // example, 3 engine avatars give 5 cells.
        items = listOf(AvatarCategoryEvent(AvatarCategoryEvent.KIND_NONE)) + engine.getAvatars() +
            AvatarCategoryEvent(AvatarCategoryEvent.KIND_ADD)
    }

    fun items(): List<AvatarCategoryEvent> = items

    fun customCount(): Int = items.count { it.isCustomAvatar() }

    /** The avatar the engine shows now; the no-avatar cell when none is on. */
    fun isApplied(item: AvatarCategoryEvent): Boolean {
        val applied = engine.getAppliedAvatar()
        // The add button never counts as applied; the others match the engine's pair on type and
        // index.
        return if (item.isNone()) applied == null else !item.isAddButton() && applied == Pair(item.type, item.index)
    }

    /**
     * The no-avatar cell is always ready; the add button is asked of the engine like an avatar.
     */
    fun isReady(item: AvatarCategoryEvent): Boolean = item.isNone() || engine.isAvatarReady(item.type, item.index)
}
