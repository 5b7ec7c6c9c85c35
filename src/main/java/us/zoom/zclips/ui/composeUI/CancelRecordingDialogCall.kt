/*
 * Adapts the cancel-recording dialog to a composable function object that can be passed wherever a
 * composable lambda is expected.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

class CancelRecordingDialogCall(
    private val onClickConfirmBtn: () -> Unit,
    private val onClickDismissBtn: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both callbacks are passed by position, so swapping them here would swap which button
        // runs which action.
        ZClipsCancelRecordingDialog(onClickConfirmBtn, onClickDismissBtn)
    }
}
