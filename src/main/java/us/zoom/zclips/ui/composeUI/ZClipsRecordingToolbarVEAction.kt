/*
 * Wraps the VE click callback as a Function0 that forwards every invocation.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsRecordingToolbarVEAction(
    private val onClickVEBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickVEBtn.invoke()
    }
}
