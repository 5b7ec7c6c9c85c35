package us.zoom.proguard

import android.content.Context
import android.graphics.Point

/** Sizes of the screen the app draws on. */
object DisplayUtil {

    /** Width and height in pixels as the current orientation has them. */
    @JvmStatic
    fun getScreenSize(context: Context): Point? {
        // Null when the context has no resources; width and height swap when the screen rotates.
        val metrics = context.resources?.displayMetrics ?: return null
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
