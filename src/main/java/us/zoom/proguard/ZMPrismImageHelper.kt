package us.zoom.proguard

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.ImageViewCompat
import us.zoom.prism.R

/**
 * Image of a Prism image view: like [ZMPrismBackgroundHelper] for the image, so a later
 * [setImageResource] keeps the `prismImageTint` of the attributes and style.
 */
class ZMPrismImageHelper(private val view: ImageView) {

    private var imageTint: ColorStateList? = null

    /** Reads `android:src` and `prismImageTint` from the XML attributes and the style. */
    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.ZMPrismView, defStyleAttr, 0)
        // Declared outside the try so it can be used after the typed array is recycled.
        val srcResId: Int
        try {
            srcResId = a.getResourceId(R.styleable.ZMPrismView_android_src, 0)
            if (a.hasValue(R.styleable.ZMPrismView_prismImageTint)) {
                imageTint = a.getColorStateList(R.styleable.ZMPrismView_prismImageTint)
            }
        } finally {
            a.recycle()
        }
        // src goes through setImageResource, which also tints. With no src, only the tint goes
        // onto the image the view already has.
        if (srcResId != 0) {
            setImageResource(srcResId)
        } else {
            applyTint()
        }
    }

    fun setImageResource(@DrawableRes resId: Int) {
        // Resource 0 clears the image. The drawable is loaded against the view's context, so ?attr
        // colours resolve in its theme.
        view.setImageDrawable(if (resId == 0) null else AppCompatResources.getDrawable(view.context, resId))
        applyTint()
    }

    private fun applyTint() {
        // Without a tint the image keeps its own colours; a tint already on the view is not
        // cleared.
        val tint = imageTint ?: return
        ImageViewCompat.setImageTintList(view, tint)
    }
}
