/*
 * Show handler for the full-screen preview: passes the shared state and true to
 * setFullScreenShowDialog.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.MutableState

internal class PreviewFullScreenDialogShowAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setFullScreenShowDialog(showDialog, true)
    }
}
