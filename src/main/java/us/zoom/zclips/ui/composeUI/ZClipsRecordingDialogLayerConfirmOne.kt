/*
 * Click handler that passes confirmOnClick a RecordingDialogState built with isShowDialogOne =
 * true, other fields left at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.proguard.RecordingDialogState

internal class ZClipsRecordingDialogLayerConfirmOne(
    private val onClickConfirmBtn: (RecordingDialogState) -> Unit
): Function0<Unit> {
    override fun invoke() {
        onClickConfirmBtn(
            RecordingDialogState(isShowDialogOne = true)
        )
    }
}
