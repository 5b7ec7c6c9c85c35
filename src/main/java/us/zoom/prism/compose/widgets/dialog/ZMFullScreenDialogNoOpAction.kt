/*
 * A shared full-screen dialog action with an empty body, so invoking it does nothing.
 */
package us.zoom.prism.compose.widgets.dialog

internal val ZMFullScreenDialogNoOpAction: () -> Unit = {}
