package us.zoom.proguard

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

/** Reads colour resources against a context's current theme, so `?attr` colours follow it. */
class ThemeColorResolver private constructor(private val context: Context) {

    /** The colour state list of [resId]. */
    fun resolve(@ColorRes resId: Int): ColorStateList? = AppCompatResources.getColorStateList(context, resId)

    /**
     * The constructor is private; from() keeps the given context, so pass the one that carries the
     * theme.
     */
    companion object {
        @JvmStatic
        fun from(context: Context): ThemeColorResolver = ThemeColorResolver(context)
    }
}
