/*
 * A vertical LinearLayout that holds a drag handle and a full-screen toolbar, and follows an
 * attached BottomSheetBehavior through a state callback. Each state change turns the
 * predictive-back callback on or off and announces the new state to accessibility services. When
 * expandedStyle is 1, it also animates from the handle to the toolbar on expansion, and on any
 * other state it restores the handle and the cached rounded background shape. attachBehavior must
 * be called before any of this runs, and the owner must register backPressedCallbackForOwner with
 * its back dispatcher for back gestures to reach the behavior.
 */
package us.zoom.prism.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.LinearLayout
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar
import us.zoom.proguard.ZMPrismBottomSheetBinding
import us.zoom.proguard.ZMPrismStateAnnouncement
import us.zoom.proguard.ZMPrismStateAnnouncementImpl

class ZMPrismStandardBottomSheet @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Inflating with this view as parent attaches the layout's children directly to this
   * LinearLayout.
   */
  private val binding: ZMPrismBottomSheetBinding =
    ZMPrismBottomSheetBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Stays null until attachBehavior; every use goes through ?. so calls before that do nothing.
   */
  private var behavior: BottomSheetBehavior<out View>? = null
  /**
   * The background's original shape, used to put the rounded corners back after animateToToolbar
   * has shrunk them to zero.
   */
  private var shapeAppearanceModel: ShapeAppearanceModel? = null

  private val accessibilityManager: AccessibilityManager? =
    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

  var showDragHandleView: Boolean = true
    set(value) {
      field = value
      binding.dragHandleView.visibility = if (value) VISIBLE else INVISIBLE
    }

  /**
   * Only the value 1 changes behaviour in this class.
   */
  var expandedStyle: Int = 0

  /**
   * Supplies the spoken texts for announceState and can be replaced.
   */
  var stateAnnouncement: ZMPrismStateAnnouncement =
    ZMPrismStateAnnouncementImpl(context)

  val toolbar: ZMPrismFullScreenDialogToolbar = binding.toolBar

  val dragHandleView: ZMPrismBottomSheetDragHandleView = binding.dragHandleView

  private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
      updateBackCallback(newState)
      announceState(newState)

      // Only style 1 swaps the drag handle for the toolbar when expanded.
      if (expandedStyle != 1) return

      when (newState) {
        BottomSheetBehavior.STATE_EXPANDED -> {
          // Dragging stays off while expanded, until collapse() turns it back on.
          behavior?.isDraggable = false
          animateToToolbar()
        }

        else -> {
          // Puts back the cached corners; this is skipped when no shape was cached or the
          // background is not a MaterialShapeDrawable.
          background?.let { bg ->
            shapeAppearanceModel?.let { model ->
              if (bg is MaterialShapeDrawable) {
                bg.shapeAppearanceModel = model
              }
            }
          }
          binding.dragHandleView.visibility = if (showDragHandleView) VISIBLE else INVISIBLE
          binding.toolBar.visibility = GONE
        }
      }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
  }

  /**
   * Starts disabled and is switched by updateBackCallback. Each back-gesture step is forwarded to
   * the behavior, so the sheet follows a predictive back swipe.
   */
  private val backPressedCallback = object : OnBackPressedCallback(enabled = false) {
    override fun handleOnBackCancelled() {
      behavior?.cancelBackProgress()
    }

    override fun handleOnBackPressed() {
      behavior?.handleBackInvoked()
    }

    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
      behavior?.updateBackProgress(backEvent)
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
      behavior?.startBackProgress(backEvent)
    }
  }

  /**
   * The owner adds this to its OnBackPressedDispatcher; this view never registers it itself.
   */
  val backPressedCallbackForOwner: OnBackPressedCallback
    get() = backPressedCallback

  init {
    orientation = VERTICAL
    binding.toolBar.btnConfirm.visibility = GONE
    binding.dragHandleView.visibility =
      if (showDragHandleView) VISIBLE else INVISIBLE

    // The listener fires on every layout, but cacheShapeAppearance stores only the first shape it
    // finds.
    viewTreeObserver.addOnGlobalLayoutListener { cacheShapeAppearance() }

    // Only this container is marked unimportant; its children keep their own settings.
    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
  }

  /**
   * Stores the behavior that the back callback and collapse() drive, and subscribes to its state
   * changes.
   */
  fun <T:View> attachBehavior(behavior: BottomSheetBehavior<T>) {
    this.behavior = behavior
    this.behavior?.addBottomSheetCallback(bottomSheetCallback)
  }

  /**
   * Turns dragging back on before collapsing. The resulting state change then restores the handle,
   * the toolbar visibility and the shape.
   */
  fun collapse() {
    behavior?.apply {
      isDraggable = true
      state = BottomSheetBehavior.STATE_COLLAPSED
    }
  }

  private fun cacheShapeAppearance() {
    // Once set, the cache is never overwritten, so the flattened corners from the animation cannot
    // replace the original shape.
    if (shapeAppearanceModel == null) {
      val bg = background
      if (bg is MaterialShapeDrawable) {
        shapeAppearanceModel = bg.shapeAppearanceModel
      }
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // Returning true consumes every touch on the sheet, so it is not passed on to views beneath
    // it.
    super.onTouchEvent(event)
    return true
  }

  private fun animateToToolbar() {

    // Read before the animation starts; it is both the start height and the value restored at the
    // end.
    val dragHandleHeight = dragHandleView.measuredHeight

    // Filled in by onAnimationStart once the toolbar has been measured, then read by each update.
    var heightDiff = 0

    val animator = ValueAnimator()

    val bg = (background as? MaterialShapeDrawable)
    val model = shapeAppearanceModel
    var originalTopLeftCornerSize = 0f
    var originalTopRightCornerSize = 0f

    // Resolves the corner sizes to pixels against the current bounds. They stay 0 when there is no
    // shape to use.
    if (model != null && bg != null) {
      originalTopLeftCornerSize =
        model.topLeftCornerSize.getCornerSize(RectF(bg.bounds))
      originalTopRightCornerSize =
        model.topRightCornerSize.getCornerSize(RectF(bg.bounds))
    }

    animator.apply {
      duration = 200L
      setFloatValues(0f, 1f)
      // At fraction 0.5, a 24 px corner becomes 12 px. With a 20 px handle and a 56 px toolbar,
      // heightDiff is 36, so the handle is 20 + 18 = 38 px tall.
      addUpdateListener { anim ->

        if (bg != null && model != null) {
          bg.shapeAppearanceModel = model.toBuilder()
            .setTopLeftCornerSize(originalTopLeftCornerSize * (1f - anim.animatedFraction))
            .setTopRightCornerSize(originalTopRightCornerSize * (1f - anim.animatedFraction))
            .build()
        }

        dragHandleView.layoutParams = dragHandleView.layoutParams.apply {
          height = (dragHandleHeight + (heightDiff * anim.animatedFraction)).toInt()
        }

        // The handle is invisible from the first frame; only its growing height reserves the
        // toolbar's space.
        binding.dragHandleView.visibility = INVISIBLE
      }
      addListener(object : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
          // measure(0, 0) uses UNSPECIFIED specs, so the toolbar reports its natural height even
          // while it is GONE.
          toolbar.measure(0, 0)
          heightDiff = toolbar.measuredHeight - dragHandleHeight
        }

        override fun onAnimationEnd(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
      })
      addListener(object : Animator.AnimatorListener {
        // Swaps the handle for the toolbar and resets the handle's height, so the handle comes
        // back at its original size when shown again.
        override fun onAnimationEnd(animation: Animator) {
          dragHandleView.visibility = GONE
          toolbar.visibility = VISIBLE
          dragHandleView.layoutParams = dragHandleView.layoutParams.apply {
            height = dragHandleHeight
          }
        }

        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
      })
      start()
    }

  }

  private fun announceState(newState: Int) {
    // Nothing is sent when there is no manager, when accessibility is off, or when the state is
    // not one of the four listed.
    val manager = accessibilityManager ?: return
    if (!manager.isEnabled) return

    val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)

    when (newState) {
      BottomSheetBehavior.STATE_EXPANDED -> event.text.add(stateAnnouncement.expanded())
      BottomSheetBehavior.STATE_COLLAPSED -> event.text.add(stateAnnouncement.collapsed())
      BottomSheetBehavior.STATE_HIDDEN -> event.text.add(stateAnnouncement.hidden())
      BottomSheetBehavior.STATE_HALF_EXPANDED -> event.text.add(stateAnnouncement.halfExpanded())
      else -> return
    }

    manager.sendAccessibilityEvent(event)
  }

  private fun updateBackCallback(newState: Int) {
    backPressedCallback.isEnabled =
      when (newState) {
        BottomSheetBehavior.STATE_EXPANDED -> true
        BottomSheetBehavior.STATE_HALF_EXPANDED -> true
        BottomSheetBehavior.STATE_COLLAPSED -> false
        BottomSheetBehavior.STATE_HIDDEN -> false
        else -> return
      }
  }
}
