package us.zoom.proguard

import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import us.zoom.prism.R

/**
 * Text colour of a Prism text view. The platform reads a text appearance's colour without the
 * view's theme on older APIs; this helper reads it again through [AppCompatResources], so `?attr`
 * colours and night resources follow the theme the view runs under.
 */
class ZMPrismTextAppearanceHelper(private val view: TextView) {

    /** Applies the colour of the `android:textAppearance` that the attributes or the style name. */
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.ZMPrismView, defStyleAttr, 0)
        // 0 when no textAppearance is set; the view keeps its current colour then.
        val appearance = a.getResourceId(R.styleable.ZMPrismView_android_textAppearance, 0)
        a.recycle()
        if (appearance != 0) {
            setTextAppearance(appearance)
        }
    }

    fun setTextAppearance(@StyleRes resId: Int) {
        // Reads the style resource itself, not the theme's attributes.
        val a = view.context.obtainStyledAttributes(resId, R.styleable.ZMPrismTextAppearance)
        // Only a colour given as a resource is read again. A literal colour has no resource id, so
        // this is 0 and the platform's colour stays.
        val colorResId = a.getResourceId(R.styleable.ZMPrismTextAppearance_android_textColor, 0)
        a.recycle()
        if (colorResId != 0) {
            view.setTextColor(AppCompatResources.getColorStateList(view.context, colorResId))
        }
    }
}
