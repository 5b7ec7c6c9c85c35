package us.zoom.prism.baseview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import us.zoom.proguard.ZMPrismBackgroundHelper

/**
 * The Prism View Group is a base view group class that all of other
 * Prism view groups inherit from.
 * In this class, it handles setting the background resource
 * and the background color needed to follow theme changes.
 */
abstract class ZMPrismViewGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr, defStyleRes) {
    /**
     * Created before init runs, since property initializers execute in declaration order and init
     * uses it.
     */
    private val backgroundHelper: ZMPrismBackgroundHelper = ZMPrismBackgroundHelper(this)

    init {
        // this loads background color and background resource
        backgroundHelper.loadAttributes(attributeSet, defStyleAttr)
    }

    /**
     * Set background drawable resource, this replaces [View.setBackgroundResource] and
     * set background drawable by the drawable resource id to the [ZMPrismViewGroup].
     * The newly set background drawable will be used to derive [ColorStateList] for
     * theme changes.
     */
    override fun setBackgroundResource(@DrawableRes resId: Int) {
        // The call goes to the helper and super is never called, so the helper must apply the
        // drawable itself for it to show.
        backgroundHelper.setBackgroundResource(resId)
    }
}
