/*
 * Wraps the confirm click callback as a Function0 that forwards every invocation.
 */
package us.zoom.zclips.ui.composeUI

internal class ZClipsSkipUploadingConfirmAction(
    private val onClickConfirmBtn: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClickConfirmBtn.invoke()
    }
}
