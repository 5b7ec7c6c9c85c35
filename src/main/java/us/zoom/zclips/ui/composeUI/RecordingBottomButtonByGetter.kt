/*
 * Composable function object that renders ZClipsRecordingBottomButton from a color, a text getter
 * and a click callback.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

class RecordingBottomButtonByGetter(
    private val color: Long,
    private val onGetText: () -> String,
    private val onClick: () -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The color comes before the getter here, which selects a different
        // ZClipsRecordingBottomButton overload than the fixed-text variant.
        ZClipsRecordingBottomButton(color, onGetText, onClick)
    }
}
