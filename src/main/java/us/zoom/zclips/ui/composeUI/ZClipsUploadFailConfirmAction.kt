/*
 * Passes each call straight through to the stored onClickConfirmBtn callback.
 */
package us.zoom.zclips.ui.composeUI

private class ZClipsUploadFailConfirmAction(
    private val onClickConfirmBtn: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickConfirmBtn()
    }
}
