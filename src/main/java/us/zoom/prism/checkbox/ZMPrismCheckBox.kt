/*
 * A Material checkbox that reads extra background and text appearance attributes through two
 * helpers when it is created, and keeps both helpers updated when those settings change later. The
 * background helper alone receives background resource changes. The text appearance is applied by
 * the superclass and then passed to the text helper. Below API level 30, the accessibility node
 * carries the label and the spoken check state together in its text.
 */
package us.zoom.prism.checkbox

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import com.google.android.material.checkbox.MaterialCheckBox
import us.zoom.prism.R
import us.zoom.proguard.ZMPrismBackgroundHelper
import us.zoom.proguard.ZMPrismTextAppearanceHelper

class ZMPrismCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ZMPrismCheckBoxStyle
) : MaterialCheckBox(context, attrs, defStyleAttr) {

    private val backgroundHelper = ZMPrismBackgroundHelper(this)
    private val textHelper = ZMPrismTextAppearanceHelper(this)

    companion object {
        const val UNCHECKED = 0
        const val CHECKED = 1
        const val INDETERMINATE = 2
    }

    /**
     * This runs after the helper properties above are initialized, because Kotlin runs
     * initializers and init blocks in declaration order.
     */
    init {
        backgroundHelper.loadAttributes(attrs, defStyleAttr)
        textHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    @SuppressLint("PrivateResource")
    private fun getButtonStateDescription(): String {
        // A checkedState of 0 maps to the unchecked string and 1 to the checked string. Any other
        // value falls through to the indeterminate string.
        return when (checkedState) {
            UNCHECKED -> {
                resources.getString(com.google.android.material.R.string.mtrl_checkbox_state_description_unchecked)
            }

            CHECKED -> {
                resources.getString(com.google.android.material.R.string.mtrl_checkbox_state_description_checked)
            }

            else -> {
                resources.getString(com.google.android.material.R.string.mtrl_checkbox_state_description_indeterminate)
            }
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (info == null) {
            return
        }

        // Accessibility state descriptions were added in API level 30, so on older levels the
        // state is added to the node text instead.
        if (Build.VERSION.SDK_INT < 30) {
            // The node is reported as not checkable, so the state reaches accessibility services
            // only through the text set below.
            info.isCheckable = false
            val buttonAccessibilityLabel: String = getButtonStateDescription()
            val viewLabel =
                if (text.isNullOrEmpty()) buttonAccessibilityLabel else "${text}, $buttonAccessibilityLabel"
            info.text = viewLabel
        }
    }

    /**
     * The resource goes only to the helper, and the superclass method is not called.
     */
    override fun setBackgroundResource(resid: Int) {
        backgroundHelper.setBackgroundResource(resid)
    }

    override fun setTextAppearance(textAppearanceResId: Int) {
        super.setTextAppearance(textAppearanceResId)
        textHelper.setTextAppearance(textAppearanceResId)
    }
}
