/*
 * Defines a divider's look as a closed set of variants, each pairing a fixed thickness with a
 * theme color.
 */
package us.zoom.prism.compose.widgets.divider

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import us.zoom.proguard.ZMPrismThemeTokens

sealed class ZMDividerVariations {
    abstract val thickness: Dp
    /**
     * The color getter is composable because it reads the current theme tokens, so callers can
     * read it only from composable code.
     */
    @get:Composable
    abstract val color: Color

    object Default : ZMDividerVariations() {
        override val thickness: Dp
            get() = 1.dp

        @get:Composable
        override val color: Color
            get() = ZMPrismThemeTokens.colors.dividerColor
    }
}
