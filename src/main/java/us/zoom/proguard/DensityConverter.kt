package us.zoom.proguard

import android.content.Context
import android.util.TypedValue

/** Converts density-independent sizes to pixels of the context's display. */
object DensityConverter {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
