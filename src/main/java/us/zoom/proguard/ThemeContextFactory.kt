package us.zoom.proguard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/** Themed contexts for Prism components, and the way back from such a context to its activity. */
object ThemeContextFactory {

    /**
     * Wraps [context] with the `materialThemeOverlay` that the attributes or the style name, so a
     * component styled by [defStyleRes] draws with that overlay over the caller's theme.
     */
    @JvmStatic
    fun wrap(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int): Context =
        MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes)

    /** The activity under the wrappers of [context], or null when there is none (an application context). */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        // Walks the baseContext chain. The Activity check comes first in the loop because an
        // Activity is itself a ContextWrapper. A null or non-wrapper context ends the walk with
        // null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
