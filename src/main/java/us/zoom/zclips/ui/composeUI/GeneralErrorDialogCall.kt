/*
 * Composable function object that shows ZClipsGeneralErrorDialog with a confirm callback and a
 * supplier of the error message.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

class GeneralErrorDialogCall(
    private val onClickConfirmBtn: () -> Unit,
    private val onGetErrorMessage: () -> String
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The message is passed as a getter rather than a resolved string, so the dialog decides
        // when to read it.
        ZClipsGeneralErrorDialog(onClickConfirmBtn, onGetErrorMessage)
    }
}
