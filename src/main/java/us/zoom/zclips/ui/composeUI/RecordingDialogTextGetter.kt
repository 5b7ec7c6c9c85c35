/*
 * Getter that reads the text property of the RecordingDialogState captured at construction each
 * time it is called.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

class RecordingDialogTextGetter(
    private val uiState: RecordingDialogState
): () -> String {
    override fun invoke(): String {
        return uiState.text
    }
}
