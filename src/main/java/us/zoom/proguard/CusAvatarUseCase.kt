package us.zoom.proguard

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine

/** Puts on a customized avatar, whose elements the user already has from creating it. */
class CusAvatarUseCase(
    private val engine: ZmVideoEffectsEngine,
    private val emitter: VideoFilterEventEmitter
) {
    fun applyAvatar(item: AvatarCategoryEvent): Boolean {
        // Other avatars are left alone; false tells the caller nothing was applied.
        if (!item.isCustomAvatar()) return false
        engine.applyAvatar(item.type, item.index)
        // Listeners hear of the change only after the engine has applied it.
        emitter.onAvatarItemChanged(item)
        return true
    }
}
