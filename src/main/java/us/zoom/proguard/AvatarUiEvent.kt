package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvaterActionState
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity

/**
 * What the avatar tab must do for one view-model event: redraw the grid, show (or else close)
 * the actions sheet, and open the create screen, for editing when a component type and index
 * are given.
 */
internal data class AvatarUiEvent(
    val refreshItems: Boolean = false,
    val showActionsBottomSheet: Boolean = false,
    val actionState: Zm3DAvaterActionState = Zm3DAvaterActionState(),
    val showCreateAvatar: Boolean = false,
    val componentType: Int = -1,
    val componentIndex: Int = -1,
    val onEnd: (() -> Unit)? = null
) {
    /**
     * Equality includes onEnd, compared by reference, so two events differing only in their
     * callback are not equal.
     */
    fun needRefresh(): Boolean = refreshItems

    fun shouldShowBottomSheet(): Boolean = showActionsBottomSheet

    fun actionState(): Zm3DAvaterActionState = actionState

    fun shouldLaunchCreateAvatar(): Boolean = showCreateAvatar

    /** Called when the create screen closes. */
    fun onEndListener(): (() -> Unit)? = onEnd

    /**
     * Edit only when both values are set: type 2 with index -1 still opens in create mode, because
     * -1 is the default.
     */
    fun openMode(): Int =
        if (componentType >= 0 && componentIndex >= 0) {
            ZmCreateCustomized3DAvatarActivity.OPEN_MODE_EDIT
        } else {
            ZmCreateCustomized3DAvatarActivity.OPEN_MODE_CREATE
        }
}
