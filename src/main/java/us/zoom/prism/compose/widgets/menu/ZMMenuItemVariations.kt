/*
 * Supplies menu item colors as a sealed set of variants. The only variant uses the theme's content
 * color for enabled text and icons. It uses the theme's disabled content color for disabled text
 * and icons.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable
import us.zoom.proguard.ZMPrismThemeTokens

sealed class ZMMenuItemVariations {
    @get:Composable
    abstract val colors: MenuItemColors

    object Default : ZMMenuItemVariations() {
        @get:Composable
        override val colors: MenuItemColors
            get() = MenuDefaults.itemColors(
                textColor = ZMPrismThemeTokens.colors.contentColor,
                leadingIconColor = ZMPrismThemeTokens.colors.contentColor,
                trailingIconColor = ZMPrismThemeTokens.colors.contentColor,
                disabledTextColor = ZMPrismThemeTokens.colors.disabledContentColor,
                disabledLeadingIconColor = ZMPrismThemeTokens.colors.disabledContentColor,
                disabledTrailingIconColor = ZMPrismThemeTokens.colors.disabledContentColor,
            )
    }
}
