package us.zoom.feature.videoeffects.ui.avatar

import androidx.annotation.StringRes
import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.videomeetings.R

/** A row of the avatar actions sheet: its label and what it does to the avatar long-pressed. */
sealed class AvatarAction(@StringRes val label: Int, val onAction: (AvatarCategoryEvent) -> Unit) {
    /**
     * Sealed, so the sheet builds rows from exactly these kinds. Each action receives the avatar
     * the sheet was opened for.
     */
    class Edit(onAction: (AvatarCategoryEvent) -> Unit) : AvatarAction(R.string.zm_video_effects_avatar_action_edit, onAction)
    class Use(onAction: (AvatarCategoryEvent) -> Unit) : AvatarAction(R.string.zm_video_effects_avatar_action_use, onAction)
    class Delete(onAction: (AvatarCategoryEvent) -> Unit) : AvatarAction(R.string.zm_video_effects_avatar_action_delete, onAction)
}
