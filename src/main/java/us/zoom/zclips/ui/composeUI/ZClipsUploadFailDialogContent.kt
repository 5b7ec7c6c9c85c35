/*
 * When invoked during composition, it renders ZClipsUploadFailDialog with the stored confirm and
 * dismiss callbacks, passed through as they are.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

private class ZClipsUploadFailDialogContent(
    private val onClickConfirmBtn: () -> Unit,
    private val onClickDismissBtn: () -> Unit
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        ZClipsUploadFailDialog(onClickConfirmBtn = onClickConfirmBtn, onClickDismissBtn = onClickDismissBtn)
    }
}
