/*
 * Turns a key function that takes the index and the item text into one that takes only the index,
 * reading the text from items.
 */
package us.zoom.prism.compose.widgets.dialog

class ZMAlertDialogItemsIndexedKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
