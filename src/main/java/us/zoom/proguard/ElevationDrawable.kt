package us.zoom.proguard

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.google.android.material.R
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * Background of a Prism dialog: the shape of the style plus its `backgroundTint` as the fill, so
 * the elevation overlay that [initializeElevationOverlay] turns on has a surface to tint.
 */
class ElevationDrawable(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int,
    @StyleRes defStyleRes: Int
) : MaterialShapeDrawable(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Reads backgroundTint with the same style attribute and resource as the shape, so the
        // fill matches the style.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.backgroundTint), defStyleAttr, defStyleRes)
        // Without a tint, the fill stays as MaterialShapeDrawable set it.
        a.getColorStateList(0)?.let { fillColor = it }
        // The typed array must not be read after it is recycled.
        a.recycle()
    }
}
