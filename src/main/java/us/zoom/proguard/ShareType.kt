package us.zoom.proguard

/** How a meeting screen shows the share it displays: plain, in present mode, or no share at all. */
sealed class ShareType {
    /**
     * Objects, so equal types are identical and a state flow skips repeats.
     */
    object None : ShareType()
    object Normal : ShareType()
    object PresentMode : ShareType()
}
