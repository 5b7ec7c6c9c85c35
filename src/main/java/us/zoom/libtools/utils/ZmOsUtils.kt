package us.zoom.libtools.utils

import android.os.Build

/** Checks of the running Android release, for code that must take another way on newer ones. */
object ZmOsUtils {

    /** Android 8 (O) or later: background starts of a service must be foreground starts. */
    @JvmStatic
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Android 13 (T) or later: reading the user's pictures needs READ_MEDIA_IMAGES. */
    @JvmStatic
    fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Android 14 (U) or later: a bound service may start activities only when the binding allows it. */
    @JvmStatic
    fun isAtLeastU(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
