package us.zoom.proguard

import us.zoom.feature.videoeffects.data.AvatarRepository
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine

/**
 * What the 3D-avatar tab may do and does. An avatar whose elements are not on the device is
 * downloaded first and put on when the engine reports the download; creating an avatar needs
 * the default component's elements the same way.
 */
class AvatarUseCase(
    private val engine: ZmVideoEffectsEngine,
    private val repository: AvatarRepository,
    private val cusAvatarUseCase: CusAvatarUseCase,
    private val emitter: VideoFilterEventEmitter
) {
    companion object {
        /** The most customized avatars a user may keep. */
        const val MAX_CUSTOMIZED_AVATAR_COUNT = 10
    }

    /**
     * The one avatar waiting for its download. A newer choice that also needs a download replaces
     * it.
     */
    private var pending: AvatarCategoryEvent? = null

    fun reload() = repository.reload()

    /**
     * Only the add button is limited: with 10 customized avatars kept it is refused, with 9 it is
     * allowed.
     */
    fun isCustomizedAvatarCountExceeded(addButton: AvatarCategoryEvent): Boolean =
        addButton.isAddButton() && repository.customCount() >= MAX_CUSTOMIZED_AVATAR_COUNT

    /** A download of an avatar or of the default component is running. */
    fun isProcessing(): Boolean = engine.isDownloadingAvatar() || engine.isDownloadingDefaultComponent()

    /** The engine lets the user's video show an avatar. */
    fun canUseAvatar(): Boolean = engine.isAvatarAllowed()

    /** True when the grid must be redrawn: the avatar changed or a download began. */
    fun applyAvatar(item: AvatarCategoryEvent): Boolean {
        // Choosing the avatar already on changes nothing, so there is no redraw.
        if (repository.isApplied(item)) return false
        // Customized avatars go through their own use case and never become pending here.
        if (item.isCustomAvatar()) return cusAvatarUseCase.applyAvatar(item)
        // Not on the device yet: remember the choice and download it. onAvatarDownloaded puts it
        // on later.
        if (!repository.isReady(item)) {
            pending = item
            engine.downloadAvatar(item.type, item.index)
            return true
        }
        // Cleared so a late download of an earlier choice cannot override this one.
        pending = null
        if (item.isNone()) engine.disableAvatar() else engine.applyAvatar(item.type, item.index)
        emitter.onAvatarItemChanged(item)
        return true
    }

    /** Deletes a customized avatar; when it was on, the video goes back to no avatar. */
    fun removeAvatar(item: AvatarCategoryEvent): Boolean {
        if (!item.isCustomAvatar()) return false
        // Turned off before the engine deletes it. If the deletion then fails, the avatar stays
        // off and false is returned.
        if (repository.isApplied(item)) engine.disableAvatar()
        if (!engine.removeAvatar(item.type, item.index)) return false
        // Reloaded so the customized count and the grid reflect the deletion.
        repository.reload()
        emitter.onAvatarItemUpdated(item)
        return true
    }

    fun deleteAvatar(item: AvatarCategoryEvent): Boolean = removeAvatar(item)

    /** Opens the create screen on a customized avatar. */
    fun editAvatar(item: AvatarCategoryEvent): Boolean {
        if (!item.isCustomAvatar()) return false
        emitter.launchCreateAvatarUI(item)
        return true
    }

    /**
     * Opens the create screen when the default component is on the device (false: nothing to
     * redraw); else starts its download and answers true.
     */
    fun onAddCustomizedAvatar(): Boolean {
        // The create screen opens at once, and nothing needs redrawing.
        if (engine.isDefaultComponentReady()) {
            emitter.launchCreateAvatarUI(null)
            return false
        }
        engine.downloadDefaultComponent()
        return true
    }

    /** A downloaded avatar that the user chose while it was downloading goes on now. */
    fun onAvatarDownloaded(type: Int, index: Int) {
        val item = pending ?: return
        // Downloads of other avatars are ignored and pending is kept. applyAvatar checks readiness
        // again, so pending clears only once the repository reports the avatar ready.
        if (item.type == type && item.index == index) applyAvatar(item)
    }
}
