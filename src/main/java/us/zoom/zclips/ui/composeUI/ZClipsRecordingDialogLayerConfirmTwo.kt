/*
 * Click handler that passes the confirm callback a RecordingDialogState built with isShowDialogTwo
 * = true, other fields left at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

internal class ZClipsRecordingDialogLayerConfirmTwo(
    private val onClickConfirmBtn: (RecordingDialogState) -> Unit
): Function0<Unit> {
    override fun invoke() {
        onClickConfirmBtn(
            RecordingDialogState(isShowDialogTwo = true)
        )
    }
}
