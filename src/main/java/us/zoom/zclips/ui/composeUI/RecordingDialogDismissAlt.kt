/*
 * Dismiss handler that, on each invocation, builds a new RecordingDialogState with
 * showFinishDialog set to true and hands it to the stored callback.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

class RecordingDialogDismissAlt(
    private val onClickDismissBtn: (RecordingDialogState) -> Unit
): () -> Unit {
    override fun invoke() {
        onClickDismissBtn(RecordingDialogState(showFinishDialog = true))
    }
}
