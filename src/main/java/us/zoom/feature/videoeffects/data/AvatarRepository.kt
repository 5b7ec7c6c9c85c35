package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.proguard.AvatarItem

/**
 * The 3D-avatar grid: no avatar, the engine's avatars, then the add button. The list is read
 * from the engine on [reload] (the grid's adapter loads it when created, the use cases after a
 * change), as reading the avatars from the engine is costly.
 */
class AvatarRepository(private val engine: ZmVideoEffectsEngine) {

    private var items: List<AvatarItem> = emptyList()

    fun reload() {
        items = listOf(AvatarItem(AvatarItem.KIND_NONE)) + engine.getAvatars() +
            AvatarItem(AvatarItem.KIND_ADD)
    }

    fun items(): List<AvatarItem> = items

    fun customCount(): Int = items.count { it.isCustomAvatar() }

    /** The avatar the engine shows now; the no-avatar cell when none is on. */
    fun isApplied(item: AvatarItem): Boolean {
        val applied = engine.getAppliedAvatar()
        return if (item.isNone()) applied == null else !item.isAddButton() && applied == Pair(item.type, item.index)
    }

    fun isReady(item: AvatarItem): Boolean = item.isNone() || engine.isAvatarReady(item.type, item.index)
}
