/*
 * Holds confirm and dismiss callbacks. When invoked as a composable, it calls
 * ZClipsSkipUploadingRecordingDialog with both, confirm first.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

internal class ZClipsSkipUploadingDialogRestart(
    private val onClickConfirmBtn: () -> Unit,
    private val onClickDismissBtn: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ZClipsSkipUploadingRecordingDialog(onClickConfirmBtn, onClickDismissBtn)
    }
}
