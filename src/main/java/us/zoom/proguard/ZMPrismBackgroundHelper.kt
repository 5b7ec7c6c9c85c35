package us.zoom.proguard

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import us.zoom.prism.R

/**
 * Background of a Prism view. The drawable and its tint are resolved against the view's own
 * context, so `?attr` colours and night resources come from the theme the view was inflated under,
 * and the tint stays on the view when the background resource is replaced later.
 */
class ZMPrismBackgroundHelper(private val view: View) {

    @DrawableRes
    private var backgroundResId = 0
    private var backgroundTint: ColorStateList? = null

    /** Reads `android:background` and `prismBackgroundTint` from the XML attributes and the style. */
    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Style resource 0: only the XML attributes and the style of defStyleAttr are read.
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.ZMPrismView, defStyleAttr, 0)
        try {
            backgroundResId = a.getResourceId(R.styleable.ZMPrismView_android_background, 0)
            if (a.hasValue(R.styleable.ZMPrismView_prismBackgroundTint)) {
                backgroundTint = a.getColorStateList(R.styleable.ZMPrismView_prismBackgroundTint)
            }
        } finally {
            // In finally, so the typed array is recycled even when a read throws.
            a.recycle()
        }
        // A background resource goes through applyBackground, which sets the drawable and then the
        // tint. Without one, only the tint goes onto the background the view already has.
        if (backgroundResId != 0) {
            applyBackground()
        } else {
            applyTint()
        }
    }

    /** Replaces the background; the view's callers come here instead of [View.setBackgroundResource]. */
    fun setBackgroundResource(@DrawableRes resId: Int) {
        backgroundResId = resId
        applyBackground()
    }

    private fun applyBackground() {
        // Resource 0 clears the background. The drawable is loaded against the view's context, so
        // ?attr colours resolve in its theme.
        view.background = if (backgroundResId == 0) null else AppCompatResources.getDrawable(view.context, backgroundResId)
        applyTint()
    }

    private fun applyTint() {
        // Without a tint the drawable keeps its own colours; a tint already on the view is not
        // cleared.
        val tint = backgroundTint ?: return
        ViewCompat.setBackgroundTintList(view, tint)
    }
}
