/*
 * Dismiss handler for the full-screen preview, the same as confirm: passes the shared state and
 * false to setFullScreenShowDialog.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.MutableState

internal class PreviewFullScreenDialogDismissAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setFullScreenShowDialog(showDialog, false)
    }
}
