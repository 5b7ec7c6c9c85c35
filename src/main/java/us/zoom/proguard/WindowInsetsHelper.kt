package us.zoom.proguard

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Window insets listeners that also know the view's padding from before any insets came. */
object WindowInsetsHelper {

    /** Calls [listener] with each new insets and the initial padding of [view]. */
    @JvmStatic
    fun setOnApplyWindowInsetsListener(view: View, listener: (View, WindowInsetsCompat, Rect) -> Unit) {
        // Captured once, before any insets, so each call adds insets to the original padding
        // rather than to padding an earlier call set.
        val initialPadding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            listener(v, insets, initialPadding)
            // Returned unconsumed, so children still receive the insets.
            insets
        }
    }
}
