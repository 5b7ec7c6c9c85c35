package us.zoom.proguard

import androidx.compose.ui.graphics.Color

/**
 * The colour set of a Prism theme flavor. The defaults are the light set's, so a reader outside
 * any theme still gets readable text on its surface.
 */
data class ZMPrismColors(
    val surfaceColor: Color = Color.White,
    val onSurfaceColor: Color = Color(0xFF131619),
)

/** The light flavor's colours: dark text on a white surface. */
class ZMPrismLightColors private constructor() {

    /**
     * The default arguments give the light set.
     */
    fun colors(): ZMPrismColors = ZMPrismColors()

    companion object {
        // One shared instance per flavor; the constructor is private.
        @JvmStatic
        val instance = ZMPrismLightColors()
    }
}

/** The dark flavor's colours: white text on a near-black surface. */
class ZMPrismDarkColors private constructor() {

    /**
     * The light colours swapped: the light on-surface is the dark surface, and white is the text.
     */
    fun colors(): ZMPrismColors = ZMPrismColors(surfaceColor = Color(0xFF131619), onSurfaceColor = Color.White)

    companion object {
        @JvmStatic
        val instance = ZMPrismDarkColors()
    }
}
