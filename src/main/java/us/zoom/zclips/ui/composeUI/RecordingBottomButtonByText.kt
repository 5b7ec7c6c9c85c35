/*
 * Composable function object that renders ZClipsRecordingBottomButton with a fixed label, a color
 * and a click callback.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

class RecordingBottomButtonByText(
    private val text: String,
    private val color: Long,
    private val onClick: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The string comes first here, which selects a different ZClipsRecordingBottomButton
        // overload than the getter variant.
        ZClipsRecordingBottomButton(text, color, onClick)
    }
}
