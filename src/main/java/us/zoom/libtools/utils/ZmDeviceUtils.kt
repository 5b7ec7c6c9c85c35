package us.zoom.libtools.utils

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

/** What the device is. */
object ZmDeviceUtils {

    /** A tablet is a device whose smaller screen side is 600 dp or more. */
    @JvmStatic
    fun isTabletNew(context: Context?): Boolean {
        val ctx = context ?: VideoBoxApplication.getGlobalContext() ?: return false
        return ctx.resources.configuration.smallestScreenWidthDp >= 600
    }

    @JvmStatic
    fun isTabletNew(): Boolean = isTabletNew(null)
}
