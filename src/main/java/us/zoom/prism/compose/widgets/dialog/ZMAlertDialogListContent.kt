/*
 * Fills a LazyColumn with one row per entry of list. Every row is drawn by a single
 * ZMAlertDialogItemsIndexedItem, which reads the selection from selectedIndex and writes clicks
 * back to it.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ZMAlertDialogListContent(
    private val list: List<String>,
    private val items: List<String>,
    private val selectedIndex: MutableState<Int>,
    private val onListItemClicked: ((Int) -> Unit)?
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val item = ZMAlertDialogItemsIndexedItem(list, items, selectedIndex, onListItemClicked)
        lazyColumn.items(
            count = list.size,
            key = null,
            contentType = ZMAlertDialogItemsIndexedContentType(list),
            itemContent = { index -> item(this, index) }
        )
    }
}
