/*
 * Dismiss handler for the alert preview, the same as confirm: passes the shared state and false to
 * setAlertShowDialog.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.MutableState

internal class PreviewAlertDialogDismissAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setAlertShowDialog(showDialog, false)
    }
}
