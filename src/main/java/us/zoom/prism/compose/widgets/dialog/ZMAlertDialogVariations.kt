/*
 * Defines the styling variants of the alert dialog as a sealed hierarchy, so callers choose from a
 * closed set. Its only variant, Default, builds the title, description and icon colors from Prism
 * theme tokens.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable

import us.zoom.proguard.ZMAlertDialogColors
import us.zoom.proguard.ZMPrismThemeTokens

/**
 * Represents variations for [ZMAlertDialog].
 */
sealed class ZMAlertDialogVariations {

    object Default : ZMAlertDialogVariations() {
        @Composable
        override fun getColors(): ZMAlertDialogColors {
            return ZMAlertDialogColors(
                titleTextColor = ZMPrismThemeTokens.colors.fontHeaders,
                descriptionTextColor = ZMPrismThemeTokens.colors.fontBody,
                iconColor = ZMPrismThemeTokens.colors.fontSubheadings,
            )
        }
    }

    /**
     * Marked composable, so it can be called only during composition, where the theme tokens are
     * read.
     */
    @Composable
    abstract fun getColors(): ZMAlertDialogColors
}
