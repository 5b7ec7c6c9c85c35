/*
 * Wraps a dismiss callback as a function object that forwards each invocation to it.
 */
package us.zoom.zclips.ui.composeUI

class CancelRecordingDismissClick(
    private val onClickDismissBtn: () -> Unit
): () -> Unit {
    override fun invoke() {
        onClickDismissBtn.invoke()
    }
}
