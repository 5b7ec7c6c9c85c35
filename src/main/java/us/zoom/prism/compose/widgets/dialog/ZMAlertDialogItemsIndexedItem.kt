/*
 * Draws one row of the alert dialog's selectable list. It takes the row text from items and marks
 * the row selected when its index matches the value read from selectedIndex. It also wires a click
 * action that writes the selection and forwards the index to onListItemClicked.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ZMAlertDialogItemsIndexedItem(
    private val items: List<String>,
    private val listItems: List<String>,
    private val selectedIndex: MutableState<Int>,
    private val onListItemClicked: ((Int) -> Unit)?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val itemValue = items[index]
        val isSelected = getSelectedIndex(selectedIndex) == index
        // The divider test uses listItems, not items. With 3 entries, rows 0 and 1 show a divider
        // and row 2 does not.
        val showDivider = index < listItems.size - 1
        // The click action is remembered, so one object is reused across recompositions until the
        // state, the index or the callback changes.
        val onClick = remember(selectedIndex, index, onListItemClicked) {
            ZMAlertDialogListItemClickAction(index, onListItemClicked, selectedIndex)
        }
        ZMAlertDialogListItem(
            isItemSelected = isSelected,
            showDivider = showDivider,
            item = itemValue,
            onClick = onClick
        )
    }
}
