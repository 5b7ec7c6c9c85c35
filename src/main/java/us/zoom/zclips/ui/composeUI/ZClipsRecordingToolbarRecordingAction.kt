/*
 * Wraps the recording click callback as a Function0 that forwards every invocation to it.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarRecordingAction(
    private val onClickRecordingBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickRecordingBtn.invoke()
    }
}
