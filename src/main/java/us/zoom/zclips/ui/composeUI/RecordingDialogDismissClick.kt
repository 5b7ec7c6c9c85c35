/*
 * Dismiss handler that passes a fresh RecordingDialogState, built with true as its first
 * constructor argument, to the stored callback.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

class RecordingDialogDismissClick(
    private val onClickDismissBtn: (RecordingDialogState) -> Unit
): () -> Unit {
    override fun invoke() {
        onClickDismissBtn(RecordingDialogState(true))
    }
}
