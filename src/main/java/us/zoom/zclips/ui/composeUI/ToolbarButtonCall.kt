/*
 * Composable function object that renders ToolbarButton from icon and name ids, an enabled flag,
 * extra accessibility text and a click callback.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

class ToolbarButtonCall(
    private val iconId: Int,
    private val nameId: Int,
    private val enabled: Boolean,
    private val extraAccText: String,
    private val onClick: () -> Unit,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All five arguments are passed by position, so their order must match the order of
        // ToolbarButton's parameters.
        ToolbarButton(iconId, nameId, enabled, extraAccText, onClick)
    }
}
