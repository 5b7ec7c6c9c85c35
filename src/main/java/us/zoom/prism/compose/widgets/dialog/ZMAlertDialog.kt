package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.widgets.divider.ZMDivider

/** The row index that [ZMAlertDialog]'s list shows as selected. */
internal fun getSelectedIndex(selectedIndex: MutableState<Int>): Int = selectedIndex.value

/**
 * Writing the state makes the list recompose with the new selection.
 */
internal fun setSelectedIndex(selectedIndex: MutableState<Int>, index: Int) {
    selectedIndex.value = index
}

/**
 * A Prism alert dialog: an optional icon, a title, a description, an optional single-choice list
 * and up to two buttons. A list row click selects the row and reports it; the dialog stays up
 * until the caller closes it, as a confirm or dismiss click leaves that to the caller too.
 *
 * @param listItems rows of the single-choice list; none shows no list.
 * @param initialSelectedIndex the row selected when the dialog opens, -1 for none.
 */
@Composable
fun ZMAlertDialog(
    onDismissRequest: () -> Unit,
    title: String,
    confirmButtonText: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    icon: ImageVector? = null,
    onConfirm: () -> Unit = ZMAlertDialogEmptyAction,
    dismissButtonText: String? = null,
    onDismiss: () -> Unit = ZMAlertDialogNoOpAction,
    listItems: List<String> = emptyList(),
    initialSelectedIndex: Int = -1,
    onListItemClicked: ((Int) -> Unit)? = null,
    variations: ZMAlertDialogVariations = ZMAlertDialogVariations.Default,
) {
    // Only the icon, title and text colours come from the variation. The rest stay at Material's
    // defaults.
    val colors = variations.getColors()
    // Remembered, so initialSelectedIndex only counts on the first composition. A later value
    // passed in does not move the selection.
    val selectedIndex = remember { mutableIntStateOf(initialSelectedIndex) }
    // onDismissRequest covers outside taps and back. The button clicks only call onConfirm or
    // onDismiss, so the caller must close the dialog itself. Without dismissButtonText there is no
    // dismiss button and onDismiss is never called.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        icon = icon?.let { { Icon(imageVector = it, contentDescription = null) } },
        title = { Text(text = title) },
        text = {
            Column {
                // A null description shows no text.
                if (description != null) {
                    Text(text = description)
                }
                // An empty list shows no list rather than an empty box.
                if (listItems.isNotEmpty()) {
                    // Capped at 320 dp; longer lists scroll inside the dialog.
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 320.dp),
                        content = ZMAlertDialogListContent(listItems, listItems, selectedIndex, onListItemClicked)
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(text = confirmButtonText) } },
        dismissButton = dismissButtonText?.let { { TextButton(onClick = onDismiss) { Text(text = it) } } },
        iconContentColor = colors.iconColor,
        titleContentColor = colors.titleTextColor,
        textContentColor = colors.descriptionTextColor,
    )
}

/** One row of [ZMAlertDialog]'s list: a radio button and the text, with a divider under all rows but the last. */
@Composable
internal fun ZMAlertDialogListItem(
    isItemSelected: Boolean,
    showDivider: Boolean,
    item: String,
    onClick: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The radio button and the row share one onClick, so a tap on either selects the row.
            RadioButton(selected = isItemSelected, onClick = onClick)
            Text(text = item)
        }
        if (showDivider) {
            ZMDivider()
        }
    }
}
