/*
 * Index callback for the alert preview that ignores every index it receives.
 */
package us.zoom.prism.compose.widgets.dialog

internal object PreviewAlertDialogIndexCallback : (Int) -> Unit {
    override fun invoke(index: Int) {
        // no-op
    }
}
