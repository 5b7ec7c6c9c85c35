/*
 * Passes each call straight through to the stored onClickDismissBtn callback.
 */
package us.zoom.zclips.ui.composeUI

private class ZClipsUploadFailDismissAction(
    private val onClickDismissBtn: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickDismissBtn()
    }
}
