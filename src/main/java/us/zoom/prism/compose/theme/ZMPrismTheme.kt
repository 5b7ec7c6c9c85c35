package us.zoom.prism.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import us.zoom.proguard.ZMPrismColors

/**
 * Static local: readers outside any ZMPrismTheme get a default ZMPrismColors.
 */
val LocalZMPrismColors = staticCompositionLocalOf { ZMPrismColors() }

/**
 * The Prism theme. It wraps [MaterialTheme], provides the [ZMPrismColors] of the
 * chosen flavor through [LocalZMPrismColors] and sets the surface colors of the
 * [androidx.compose.material3.ColorScheme] from them.
 */
@Composable
fun ZMPrismTheme(
    flavor: ZMPrismThemeFlavor = ZMPrismThemeFlavor.Light,
    content: @Composable () -> Unit
) {
    // System must be resolved here, because System.colors yields a default ZMPrismColors rather
    // than the light or dark set.
    val realFlavor = if (flavor == ZMPrismThemeFlavor.System) {
        if (isSystemInDarkTheme()) {
            ZMPrismThemeFlavor.Dark
        } else {
            ZMPrismThemeFlavor.Light
        }
    } else {
        flavor
    }
    CompositionLocalProvider(
        LocalZMPrismColors provides realFlavor.colors
    ) {
        // Copies the enclosing color scheme, so only surface and onSurface change and all other
        // roles are inherited.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                surface = realFlavor.colors.surfaceColor,
                onSurface = realFlavor.colors.onSurfaceColor
            ),
            content = content
        )
    }
}
