/*
 * Holds a modifier, a state getter and the confirm and dismiss callbacks, so that
 * ZClipsRecordingDialogLayer can be emitted later from a composable scope by calling invoke. The
 * getter is passed on unread.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.RecordingDialogState

internal class ZClipsRecordingDialogLayerContent(
    private val modifier: Modifier,
    private val onGetUIState: () -> RecordingDialogState,
    private val onClickConfirmBtn: (RecordingDialogState) -> Unit,
    private val onClickDismissBtn: (RecordingDialogState) -> Unit
) {
    @Composable
    operator fun invoke() {
        ZClipsRecordingDialogLayer(modifier, onGetUIState, onClickConfirmBtn, onClickDismissBtn)
    }
}
