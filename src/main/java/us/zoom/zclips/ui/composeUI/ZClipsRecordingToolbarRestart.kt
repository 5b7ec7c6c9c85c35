/*
 * Captures a modifier, a ZClipsToolbarUIState supplier and seven button click callbacks. On each
 * composable invocation it hands them unchanged to ZClipsRecordingToolbar.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ZClipsToolbarUIState

internal class ZClipsRecordingToolbarRestart(
    private val modifier: Modifier,
    private val onGetUIState: () -> ZClipsToolbarUIState,
    private val onClickAudioBtn: () -> Unit,
    private val onClickVEBtn: () -> Unit,
    private val onClickRecordingBtn: () -> Unit,
    private val onClickVideoBtn: () -> Unit,
    private val onClickSwitchCameraBtn: () -> Unit,
    private val onClickPauseBtn: () -> Unit,
    private val onClickCancelBtn: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments are positional, so this order must match the toolbar's parameter order.
        // Swapping two of the same () -> Unit type would still compile but would route clicks to
        // the wrong button.
        ZClipsRecordingToolbar(
            modifier,
            onGetUIState,
            onClickAudioBtn,
            onClickVEBtn,
            onClickRecordingBtn,
            onClickVideoBtn,
            onClickSwitchCameraBtn,
            onClickPauseBtn,
            onClickCancelBtn
        )
    }
}
