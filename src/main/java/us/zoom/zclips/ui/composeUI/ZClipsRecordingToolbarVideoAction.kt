/*
 * Wraps the video click callback as a Function0 that forwards every invocation.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarVideoAction(
    private val onClickVideoBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickVideoBtn.invoke()
    }
}
