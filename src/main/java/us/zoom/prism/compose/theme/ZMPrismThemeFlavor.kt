package us.zoom.prism.compose.theme

import us.zoom.proguard.ZMPrismColors
import us.zoom.proguard.ZMPrismDarkColors
import us.zoom.proguard.ZMPrismLightColors

/**
 * The color scheme flavors of the Prism design system.
 */
sealed class ZMPrismThemeFlavor {

    /**
     * Read on every access; Light and Dark call colors() each time instead of caching.
     */
    abstract val colors: ZMPrismColors

    /**
     * Light theme flavor that uses [ZMPrismLightColors] as the color scheme.
     */
    object Light : ZMPrismThemeFlavor() {
        override val colors: ZMPrismColors
            get() = ZMPrismLightColors.instance.colors()
    }

    /**
     * Dark theme flavor that uses [ZMPrismDarkColors] as the color scheme.
     */
    object Dark : ZMPrismThemeFlavor() {
        override val colors: ZMPrismColors
            get() = ZMPrismDarkColors.instance.colors()
    }

    /**
     * The flavor of a screen that names none: the light scheme, which [ZMPrismTheme] also uses
     * when no flavor is given.
     */
    object Default : ZMPrismThemeFlavor() {
        override val colors: ZMPrismColors
            get() = Light.colors
    }

    /**
     * Use system theme flavor that uses [ZMPrismLightColors] / [ZMPrismDarkColors]
     * as the color scheme. It depends on the system theme.
     */
    object System : ZMPrismThemeFlavor() {
        /**
         * Not a real scheme; callers must first map System to Light or Dark, as ZMPrismTheme does.
         */
        override val colors: ZMPrismColors
            get() = ZMPrismColors()
    }

}
