package us.zoom.proguard

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * The colour roles that Prism widgets draw with. They are derived from the surface and on-surface
 * colours of the enclosing Material colour scheme, which the Prism theme sets from its flavor, so
 * every role follows a flavor or night-mode change and text stays readable on the surfaces.
 */
object ZMPrismThemeTokens {

    /**
     * Alphas applied over onSurface. Example: white onSurface at 0.72 gives body text at 72%
     * opacity, and 0.38 gives disabled content.
     */
    private const val SECONDARY_TEXT_ALPHA = 0.72f
    private const val DISABLED_ALPHA = 0.38f
    private const val DRAG_HANDLE_ALPHA = 0.4f
    private const val DIVIDER_ALPHA = 0.12f
    private const val CONTAINER_TINT_ALPHA = 0.05f

    val colors: ZMPrismTokenColors
        @Composable
        @ReadOnlyComposable
        get() {
            // Read from MaterialTheme on every access, so every role follows a change of scheme.
            val surface = MaterialTheme.colorScheme.surface
            val onSurface = MaterialTheme.colorScheme.onSurface
            // Only the container is made opaque: onSurface 0xFF131619 at 5% over a white surface
            // gives about 0xFFF3F3F3. The drag handle, divider and text stay translucent.
            return ZMPrismTokenColors(
                surfaceColor = surface,
                onSurfaceColor = onSurface,
                containerColor = onSurface.copy(alpha = CONTAINER_TINT_ALPHA).compositeOver(surface),
                dragHandleColor = onSurface.copy(alpha = DRAG_HANDLE_ALPHA),
                dividerColor = onSurface.copy(alpha = DIVIDER_ALPHA),
                contentColor = onSurface,
                disabledContentColor = onSurface.copy(alpha = DISABLED_ALPHA),
                fontHeaders = onSurface,
                fontBody = onSurface.copy(alpha = SECONDARY_TEXT_ALPHA),
                fontSubheadings = onSurface.copy(alpha = SECONDARY_TEXT_ALPHA),
                bgPrimary = surface,
            )
        }
}

/** One set of [ZMPrismThemeTokens] colours. */
@Immutable
data class ZMPrismTokenColors(
    val surfaceColor: Color,
    val onSurfaceColor: Color,
    val containerColor: Color,
    val dragHandleColor: Color,
    val dividerColor: Color,
    val contentColor: Color,
    val disabledContentColor: Color,
    val fontHeaders: Color,
    val fontBody: Color,
    val fontSubheadings: Color,
    val bgPrimary: Color,
)
