/*
 * A shared alert dialog action whose body does nothing when invoked.
 */
package us.zoom.prism.compose.widgets.dialog

internal val ZMAlertDialogEmptyAction: () -> Unit = {
    // no-op
}
