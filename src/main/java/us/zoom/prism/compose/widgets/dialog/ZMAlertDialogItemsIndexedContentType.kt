/*
 * Content-type function for the alert dialog list that gives every row the same null content type.
 */
package us.zoom.prism.compose.widgets.dialog

class ZMAlertDialogItemsIndexedContentType(
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The looked-up value is discarded, but an index outside items still throws
        // IndexOutOfBoundsException.
        items[index]
        return null
    }
}
