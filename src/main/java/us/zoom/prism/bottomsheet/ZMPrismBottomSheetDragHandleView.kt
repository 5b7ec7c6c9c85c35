/*
 * A Material bottom-sheet drag handle whose background and image resources are routed through two
 * helper objects, which read the view's styled attributes once at construction. When the view is
 * disabled, it removes the expand and collapse accessibility actions that the base class adds, so
 * assistive services cannot toggle the sheet through it.
 */
package us.zoom.prism.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.DrawableRes
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import us.zoom.prism.R
import us.zoom.proguard.ZMPrismBackgroundHelper
import us.zoom.proguard.ZMPrismImageHelper

class ZMPrismBottomSheetDragHandleView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = R.attr.ZMPrismBottomSheetDragHandleStyle
) : BottomSheetDragHandleView(context, attrs, defStyleAttr) {

  private val backgroundHelper = ZMPrismBackgroundHelper(this)
  private val imageHelper = ZMPrismImageHelper(this)

  /**
   * The helpers are field initializers, so they already exist here; defStyleAttr defaults to the
   * Prism drag handle style attribute, which both helpers read.
   */
  init {
    backgroundHelper.loadAttributes(attrs, defStyleAttr)
    imageHelper.loadAttributes(attrs, defStyleAttr)
  }

  override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
    super.onInitializeAccessibilityNodeInfo(info)
    // An enabled handle keeps every action the base class added; only a disabled one is trimmed.
    if (isEnabled) {
      return
    }
    // This makes sure the disabled dragHandle can't be expanded/collapsed.
    val expand: AccessibilityNodeInfo.AccessibilityAction? =
      info.actionList.firstOrNull { it.id == AccessibilityNodeInfo.ACTION_EXPAND }
    val collapse: AccessibilityNodeInfo.AccessibilityAction? =
      info.actionList.firstOrNull { it.id == AccessibilityNodeInfo.ACTION_COLLAPSE }
    // Either lookup is null when the base class did not add that action.
    info.removeAction(expand)
    info.removeAction(collapse)
  }

  /**
   * Resource loading goes to the helper instead of the base class.
   */
  override fun setBackgroundResource(resId: Int) {
    backgroundHelper.setBackgroundResource(resId)
  }

  override fun setImageResource(@DrawableRes resId: Int) {
    imageHelper.setImageResource(resId)
  }
}
