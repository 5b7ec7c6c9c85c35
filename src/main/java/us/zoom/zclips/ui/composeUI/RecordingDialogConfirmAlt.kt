/*
 * Confirm handler that, on each invocation, builds a new RecordingDialogState with
 * showFinishDialog set to true and hands it to the stored callback.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

class RecordingDialogConfirmAlt(
    private val onClickConfirmBtn: (RecordingDialogState) -> Unit
): () -> Unit {
    override fun invoke() {
        onClickConfirmBtn(RecordingDialogState(showFinishDialog = true))
    }
}
