/*
 * Click handler that passes the dismiss callback a RecordingDialogState built with isShowDialogTwo
 * = true, other fields left at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

internal class ZClipsRecordingDialogLayerDismissTwo(
    private val onClickDismissBtn: (RecordingDialogState) -> Unit
): Function0<Unit> {
    override fun invoke() {
        onClickDismissBtn(
            RecordingDialogState(isShowDialogTwo = true)
        )
    }
}
