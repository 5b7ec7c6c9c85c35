/*
 * Handles a tap on one list row. It stores the row's index as the selection first and then reports
 * that index to the optional callback. With a null callback, only the selection changes.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.MutableState

internal class ZMAlertDialogListItemClickAction(
    private val index: Int,
    private val onListItemClicked: ((Int) -> Unit)?,
    private val selectedIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        setSelectedIndex(selectedIndex, index)
        onListItemClicked?.invoke(index)
    }
}
