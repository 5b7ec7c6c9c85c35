/*
 * Wraps the pause click callback as a Function0 that forwards every invocation.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarPauseAction(
    private val onClickPauseBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickPauseBtn.invoke()
    }
}
