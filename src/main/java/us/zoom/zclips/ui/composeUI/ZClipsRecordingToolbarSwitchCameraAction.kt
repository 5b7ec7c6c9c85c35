/*
 * Wraps the switch camera click callback as a Function0 that forwards every invocation to it.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarSwitchCameraAction(
    private val onClickSwitchCameraBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickSwitchCameraBtn.invoke()
    }
}
