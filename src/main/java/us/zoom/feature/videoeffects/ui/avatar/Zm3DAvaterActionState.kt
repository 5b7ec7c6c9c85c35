/*
 * Holds the target item, its avatar actions and a cancel callback for the actions bottom sheet; by
 * default these are null, an empty list and a no-op.
 */
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.proguard.AvatarCategoryEvent

internal data class Zm3DAvaterActionState(
    val targetItem: AvatarCategoryEvent? = null,
    val actions: List<AvatarAction> = emptyList(),
    val onCancel: () -> Unit = {}
) {
}
