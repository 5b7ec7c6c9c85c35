/*
 * Wraps the cancel click callback as a Function0; each invoke calls it once.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarCancelAction(
    private val onClickCancelBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickCancelBtn.invoke()
    }
}
