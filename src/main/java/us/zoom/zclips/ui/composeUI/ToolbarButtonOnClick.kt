/*
 * Wraps a click callback as a function object that forwards each invocation to it.
 */
package us.zoom.zclips.ui.composeUI

class ToolbarButtonOnClick(
    private val onClick: () -> Unit,
): () -> Unit {
    override fun invoke() {
        onClick()
    }
}
