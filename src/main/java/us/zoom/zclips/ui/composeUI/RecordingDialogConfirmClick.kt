/*
 * Confirm handler that passes a fresh RecordingDialogState, built with true as its first
 * constructor argument, to the stored callback.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

class RecordingDialogConfirmClick(
    private val onClickConfirmBtn: (RecordingDialogState) -> Unit
): () -> Unit {
    override fun invoke() {
        onClickConfirmBtn(RecordingDialogState(true))
    }
}
