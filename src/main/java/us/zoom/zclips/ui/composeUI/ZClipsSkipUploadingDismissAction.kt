/*
 * Wraps the dismiss click callback as a Function0 that forwards every invocation.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsSkipUploadingDismissAction(
    private val onClickDismissBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickDismissBtn.invoke()
    }
}
