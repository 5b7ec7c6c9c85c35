/*
 * Draws a Material 3 divider using the chosen variation's thickness and color, which by default is
 * Default's 1 dp themed line.
 */
package us.zoom.prism.compose.widgets.divider

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ZMDivider(
    modifier: Modifier = Modifier,
    variation: ZMDividerVariations = ZMDividerVariations.Default
) {
    Divider(
        modifier = modifier,
        thickness = variation.thickness,
        color = variation.color,
    )
}
