/*
 * Supplies the colors for a bottom sheet's parts, with each variation as one object. Every getter
 * is composable and reads ZMPrismThemeTokens.colors at the call site.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.ZMPrismThemeTokens

sealed class ZMBottomSheetVariations {

    @Composable
    abstract fun getSheetContainerColor(): Color

    @Composable
    abstract fun getContainerColor(): Color

    @Composable
    abstract fun getTopBarContentColor(): Color

    @Composable
    abstract fun getDragHandleColor(): Color

    /**
     * Sheet and top bar use the surface and onSurface pair. The container and drag handle use
     * their own token colors.
     */
    object Default : ZMBottomSheetVariations() {

        @Composable
        override fun getSheetContainerColor(): Color {
            return ZMPrismThemeTokens.colors.surfaceColor
        }

        @Composable
        override fun getContainerColor(): Color {
            return ZMPrismThemeTokens.colors.containerColor
        }

        @Composable
        override fun getTopBarContentColor(): Color {
            return ZMPrismThemeTokens.colors.onSurfaceColor
        }

        @Composable
        override fun getDragHandleColor(): Color {
            return ZMPrismThemeTokens.colors.dragHandleColor
        }
    }
}
