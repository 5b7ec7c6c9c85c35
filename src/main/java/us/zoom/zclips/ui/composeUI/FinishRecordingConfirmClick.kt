/*
 * Wraps a confirm callback as a function object that forwards each invocation to it.
 */
package us.zoom.zclips.ui.composeUI

class FinishRecordingConfirmClick(
    private val onClickConfirmBtn: () -> Unit
): () -> Unit {
    override fun invoke() {
        onClickConfirmBtn.invoke()
    }
}
