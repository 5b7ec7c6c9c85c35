/*
 * Defines the styling variants of the full-screen dialog as a sealed hierarchy. Its only variant,
 * Default, maps the container color, the title color and both icon colors to Prism theme tokens.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.runtime.Composable

import us.zoom.proguard.ZMFullScreenDialogColors
import us.zoom.proguard.ZMPrismThemeTokens

/**
 * Represents variations for [ZMFullScreenDialog].
 */
sealed class ZMFullScreenDialogVariations {

    object Default : ZMFullScreenDialogVariations() {
        @Composable
        override fun getColors(): ZMFullScreenDialogColors =
            ZMFullScreenDialogColors(
                containerColor = ZMPrismThemeTokens.colors.bgPrimary,
                titleTextColor = ZMPrismThemeTokens.colors.fontHeaders,
                confirmIconColor = ZMPrismThemeTokens.colors.fontBody,
                dismissIconColor = ZMPrismThemeTokens.colors.fontBody,
            )
    }

    @Composable
    abstract fun getColors(): ZMFullScreenDialogColors
}
