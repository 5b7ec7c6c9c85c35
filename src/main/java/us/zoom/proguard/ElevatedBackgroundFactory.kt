package us.zoom.proguard

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable

/** Window backgrounds for Prism dialogs. */
object ElevatedBackgroundFactory {

    /** [drawable] drawn inside [insets], which keep the dialog clear of the window edges. */
    @JvmStatic
    fun createInsetDrawable(drawable: Drawable, insets: Rect): InsetDrawable =
        InsetDrawable(drawable, insets.left, insets.top, insets.right, insets.bottom)
}
