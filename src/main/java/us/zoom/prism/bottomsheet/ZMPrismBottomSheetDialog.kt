package us.zoom.prism.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import us.zoom.prism.R
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar
import us.zoom.proguard.AccessibilityTextProvider
import us.zoom.proguard.AppStateManager
import us.zoom.proguard.DefaultAccessibilityTextProvider
import us.zoom.proguard.ThemeColorResolver
import us.zoom.proguard.ThemeContextFactory
import us.zoom.proguard.WindowInsetsHelper
import us.zoom.proguard.ZmPrismBottomSheetDialogBinding

/**
 * Bottom Sheet Dialog comprises a scrollable list of actions that slides up
 * from the bottom of the screen. Use the bottom sheet dialog as an
 * alternative to pop-up and other dialogs for displaying simple menus,
 * forms, detailed text descriptions, or additional information.
 *
 *
 * It also supports different height mode for [ZMPrismBottomSheetDialog], two height
 * modes are supported:
 *
 *  * custom (0): use a custom height to hold the container
 *  * full (1): full screen height for the bottom sheet
 *
 *
 *
 * Properties:
 *
 *  * Drag Handle: displays a drag handle (default behavior)
 *
 *
 *
 * Usages:
 *
 * <pre>`ZMPrismBottomSheetDialog dialog = new ZMPrismBottomSheetDialog(this);
 * dialog.setContentView(R.layout.my_layout);
 * dialog.show();
`</pre> *
 *
 * Notice: use custom height or full height mode based on your different content length,
 * both modes are supported to display the content.
 *
 * @see .setHeightMode
 * @see .getCustomHeight
 */
open class ZMPrismBottomSheetDialog @JvmOverloads constructor(
    context: Context,
    @StyleRes themeResId: Int = 0
) : BottomSheetDialog(context, resolveTheme(context, themeResId)) {

    private val rootLayout: LinearLayout
    private val dragHandleView: ZMPrismBottomSheetDragHandleView
    private val toolbar: ZMPrismFullScreenDialogToolbar
    private val container: FrameLayout
    /**
     * May be null; announceStateChange checks this before sending anything.
     */
    private val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?

    private var heightMode = 0
    private var windowInsets: WindowInsetsCompat? = null
    @AttrRes
    private var backgroundTintResId = 0
    private var dragHandleVisible = true
    /**
     * Any positive pixel value, or HEIGHT_MATCH_PARENT or HEIGHT_WRAP_CONTENT; only read in height
     * mode 0.
     */
    private var customHeight = HEIGHT_WRAP_CONTENT
    private var accessibilityTextProvider: AccessibilityTextProvider
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private fun resolveBottomSheetAttributes(
        context: Context,
        themeResId: Int
    ) {
        // Two lookups: first the bottomSheetStyle in the resolved dialog theme, then
        // backgroundTint inside that style.
        var a = context.obtainStyledAttributes(
            resolveTheme(context, themeResId),
            intArrayOf(com.google.android.material.R.attr.bottomSheetStyle)
        )
        val bottomSheetStyleRes = a.getResourceId(0, 0)
        a.recycle()
        a = context.obtainStyledAttributes(
            bottomSheetStyleRes,
            intArrayOf(com.google.android.material.R.attr.backgroundTint)
        )
        // Stays 0 when the style has no backgroundTint, which turns the global layout listener
        // into a no-op.
        backgroundTintResId = a.getResourceId(0, 0)
        a.recycle()
    }

    private fun setContentLayout(
        @LayoutRes layoutResId: Int,
        view: View?,
        params: ViewGroup.LayoutParams?
    ): View {
        // Each setContentView replaces whatever the container held before.
        container.removeAllViews()
        var contentView = view
        // priority 1: for layout resource, need to inflate
        if (layoutResId != 0 && contentView == null) {
            val inflater = super.getLayoutInflater()
            contentView = inflater.inflate(
                layoutResId,
                container,
                false /* attachToRoot */
            )
        }

        // add view to container
        if (contentView != null) {
            if (params == null) {
                container.addView(contentView)
            } else {
                container.addView(contentView, params)
            }
        }
        // The root layout is returned, not the content, so the dialog always hosts the drag
        // handle, toolbar and container.
        return rootLayout
    }

    private fun announceStateChange(state: Int) {
        // Announcements are only sent while the dialog is on screen.
        if (!isShowing) {
            return
        }
        if (accessibilityManager == null || !accessibilityManager.isEnabled) {
            return
        }
        val accessEvent = AccessibilityEvent
            .obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        val text = accessEvent.text
        val stateDesc: String = when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> accessibilityTextProvider.getExpandedDescription()
            BottomSheetBehavior.STATE_COLLAPSED -> accessibilityTextProvider.getCollapsedDescription()
            BottomSheetBehavior.STATE_HIDDEN -> accessibilityTextProvider.getHiddenDescription()
            BottomSheetBehavior.STATE_HALF_EXPANDED -> accessibilityTextProvider.getHalfExpandedDescription()
            else -> return
        }
        text.add(stateDesc)
        accessibilityManager.sendAccessibilityEvent(accessEvent)
    }

    private fun installWindowInsetsListener() {
        val rootView = window?.decorView ?: return
        WindowInsetsHelper.setOnApplyWindowInsetsListener(
            rootView
        ) { view: View, compat: WindowInsetsCompat, _ ->
            ViewCompat.onApplyWindowInsets(view, compat)

            // keep the latest window insets and re-apply the height mode
            windowInsets = compat
            // Insets feed computeFullHeight, so the height is recomputed every time new insets
            // arrive.
            applyHeightMode()
        }
    }

    private fun applyHeightMode() {
        if (heightMode == 0) {
            // custom height mode
            applyCustomHeight()
        } else if (heightMode == 1) {
            // full height mode
            applyFullHeight()
        }
    }

    /**
     * Does nothing before the root layout has layout params, i.e. before it is attached.
     */
    private fun applyFullHeight() {
        val params = rootLayout.layoutParams ?: return
        params.height = computeFullHeight()
        rootLayout.setLayoutParams(params)
    }

    private fun applyCustomHeight() {
        val params = rootLayout.layoutParams ?: return
        // HEIGHT_MATCH_PARENT is turned into a pixel height; WRAP_CONTENT and pixel values pass
        // through unchanged.
        params.height = if (customHeight == HEIGHT_MATCH_PARENT) {
            computeFullHeight()
        } else {
            customHeight
        }
        rootLayout.setLayoutParams(params)
    }

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // skip announcing window hide
                if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                    announceStateChange(newState)
                }
                // only the full height mode switches between drag handle and toolbar
                if (heightMode != 1) {
                    return
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Once fully expanded in full mode the sheet can't be dragged; resetSheetState
                    // makes it draggable again.
                    behavior.isDraggable = false
                    // run animation
                    animateContentHeight()
                } else {
                    // Any other state brings the drag handle back and hides the toolbar.
                    dragHandleView.visibility =
                        if (isDragHandleVisible()) View.VISIBLE else View.INVISIBLE
                    toolbar.visibility = View.GONE
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    }

    private fun animateContentHeight() {
        val animator = ValueAnimator()
        animator.duration = ANIMATION_DURATION
        animator.setFloatValues(0.0f, 1.0f)
        // Set in onAnimationStart, so the update listener reads it only after the toolbar has been
        // measured.
        var heightDiff = 0.0f
        val dragViewHeight: Int = dragHandleView.getMeasuredHeight()
        animator.addUpdateListener { animation: ValueAnimator ->
            val params = dragHandleView.layoutParams
            // Grows the drag handle slot from its own height to the toolbar height, e.g. 24 to 56
            // px gives 40 at fraction 0.5.
            params.height =
                ((dragViewHeight + heightDiff * animation.animatedFraction).toInt())
            dragHandleView.layoutParams = params
            dragHandleView.visibility = View.INVISIBLE
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // measure the toolbar view to get the measured height, then compute the
                // height difference between drag handle view and toolbar view.
                toolbar.measure(0, 0)
                val toolbarHeight = toolbar.measuredHeight
                // May be negative if the toolbar is shorter, in which case the slot shrinks.
                heightDiff = (toolbarHeight - dragViewHeight).toFloat()
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // display the Toolbar view and hide BottomSheetDragHandleView
                dragHandleView.visibility = View.GONE
                toolbar.visibility = View.VISIBLE

                // restore the original height of the drag handle view
                val params = dragHandleView.layoutParams
                // Restored so a later collapse shows the drag handle at its normal size.
                params.height = dragViewHeight
                dragHandleView.layoutParams = params
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    private fun computeFullHeight(): Int {
        // Returns 0 when no activity is found in the context, giving a zero-height sheet.
        val activity: Activity = ThemeContextFactory.getActivity(context) ?: return 0
        val metrics = DisplayMetrics()
        val defaultDisplay = activity.windowManager.defaultDisplay
        defaultDisplay.getMetrics(metrics)
        val screenHeight = metrics.heightPixels
        // the system bars take the top and bottom insets of the window, if window insets is not null
        val insets = windowInsets
        return if (insets != null) {
            // Takes the top and bottom system insets off the display height, e.g. 2000 - 80 - 48 =
            // 1872 px, so the sheet fits between the bars.
            screenHeight - insets.systemWindowInsetTop - insets.systemWindowInsetBottom
        } else {
            screenHeight
        }
    }

    fun resetSheetState() {
        behavior.isDraggable = true
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setAccessibilityTextProvider(provider: AccessibilityTextProvider) {
        accessibilityTextProvider = provider
    }

    /**
     * Set visibility for the drag handle view.
     *
     * @param visible the visibility value for drag handle.
     * @see .isDragHandleVisible
     */
    fun setDragHandleVisible(visible: Boolean) {
        dragHandleVisible = visible
        dragHandleView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Set height mode for the contained layout, two height mode are supported:
     *
     *  * custom (0): use a custom or wrap_content height to hold the container
     *  * full (1): full screen height.
     *
     * This can be changed at any time and will take effect immediately.
     *
     * @param mode The height mode to use on the sheet.
     */
    fun setHeightMode(@HeightMode mode: Int) {
        // Setting the same mode again does not re-apply the height.
        if (heightMode == mode) {
            return
        }
        heightMode = mode
        applyHeightMode()
    }

    /**
     * Set custom height for this dialog when the custom height mode is used.
     *
     * @param height the custom height for dialog.
     *
     * @see .getCustomHeight
     * @see .setHeightMode
     */
    fun setCustomHeight(height: Int) {
        customHeight = height
        // Stored in every mode but only applied now in custom mode; it takes effect later when the
        // mode changes to 0.
        if (heightMode != 0) {
            return
        }
        applyCustomHeight()
    }

    override fun dismiss() {
        // Announced before super.dismiss while isShowing is still true; afterwards
        // announceStateChange would return early.
        announceStateChange(BottomSheetBehavior.STATE_HIDDEN)
        super.dismiss()
        // Resets drag and state after dismissal so a re-shown dialog starts collapsed and
        // draggable.
        resetSheetState()
    }

    /**
     * Returns the root layout holding the container and drag handle view.
     */
    fun getRootLayout(): LinearLayout {
        return rootLayout
    }

    /**
     * Returns the height mode of this dialog.
     *
     * @see .setHeightMode
     * @see .getCustomHeight
     */
    @HeightMode
    fun getHeightMode(): Int {
        return heightMode
    }

    /**
     * Returns the layout height in pixels if [ZMPrismBottomSheetDialog.getHeightMode]
     * uses the custom height mode, or [.HEIGHT_WRAP_CONTENT] if no
     * custom height is specified.
     */
    fun getCustomHeight(): Int {
        return customHeight
    }

    /**
     * Returns the toolbar for full screen dialog
     */
    fun getToolbar(): ZMPrismFullScreenDialogToolbar {
        return toolbar
    }

    /**
     * Returns the bottom sheet container who will hold the main view to display, using the container
     * to replace [Dialog.setContentView]
     *
     * @return a container for BottomSheetDialog.
     */
    fun getContainer(): FrameLayout {
        return container
    }

    /**
     * Returns the drag handle view for bottom sheet.
     *
     * @return a ZMPrismBottomSheetDragHandleView instance.
     * @see .isDragHandleVisible
     */
    fun getDragHandleView(): ZMPrismBottomSheetDragHandleView {
        return dragHandleView
    }

    /**
     * Returns the drag handle visibility for this sheet.
     *
     * @return the drag handle visibility for this sheet.
     * @see .setDragHandleVisible
     */
    fun isDragHandleVisible(): Boolean {
        return dragHandleVisible
    }

    /**
     * Returns the accessibility text provider for this dialog.
     */
    fun getAccessibilityTextProvider(): AccessibilityTextProvider {
        return accessibilityTextProvider
    }

    override fun setContentView(@LayoutRes layoutResId: Int) {
        val view = setContentLayout(layoutResId, null, null)
        super.setContentView(view)
        applyHeightMode()
    }

    override fun setContentView(view: View) {
        val rootlayout = setContentLayout(0, view, null)
        super.setContentView(rootlayout)
        applyHeightMode()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        val rootlayout = setContentLayout(0, view, params)
        super.setContentView(rootlayout)
        applyHeightMode()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val rootView = window?.decorView
        // Registered on attach and removed on detach so the listener does not outlive the window.
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // apply height mode when attached to window
        applyHeightMode()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val rootView = window?.decorView
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * This annotation defines the possible height modes for this dialog:
     *
     *  * 0: use a custom or wrap_content layout height of this Dialog
     *  * 1: full screen height.
     *
     */
    @IntDef(value = [0, 1])
    @Retention(AnnotationRetention.SOURCE)
    annotation class HeightMode

    companion object {
        /**
         * Use this value for custom height to make it expanded to full height.
         */
        const val HEIGHT_MATCH_PARENT: Int = ViewGroup.LayoutParams.MATCH_PARENT

        /**
         * Use this value for custom height to make it a wrap content layout.
         */
        const val HEIGHT_WRAP_CONTENT: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private const val ANIMATION_DURATION = 200L
        @AttrRes
        private val DEFAULT_THEME_ATTR: Int = R.attr.ZMPrismBottomSheetDialogTheme

        @StyleRes
        private val DEFAULT_THEME_STYLE: Int = R.style.ZMPrismBottomSheetDialog

        @JvmStatic
        val defaultThemeAttr: Int
            /**
             * Returns the default theme attribute used by ZMPrismBottomSheetDialog
             */
            get() = DEFAULT_THEME_ATTR

        @JvmStatic
        val defaultStyleRes: Int
            /**
             * Returns the default style used when ZMPrismBottomSheetDialog#defaultThemeAttr
             * is not set in the theme
             */
            get() = DEFAULT_THEME_STYLE

        @StyleRes
        private fun resolveTheme(
            context: Context,
            @StyleRes themeResId: Int
        ): Int {
            // 0 means no theme given: use the theme's ZMPrismBottomSheetDialogTheme attribute, or
            // else the default style.
            if (themeResId == 0) {
                val outValue = TypedValue()
                // Load the default theme attribute out of the inflation context
                if (context.theme.resolveAttribute(defaultThemeAttr, outValue, true)) {
                    return outValue.resourceId
                }
                // Fallback to the default style
                return defaultStyleRes
            }
            return themeResId
        }
    }

    init {

        // inflate bottom sheet dialog
        val binding: ZmPrismBottomSheetDialogBinding = ZmPrismBottomSheetDialogBinding.inflate(
            layoutInflater
        )
        rootLayout = binding.root
        dragHandleView = binding.dragHandleView
        toolbar = binding.toolBar
        container = binding.container
        accessibilityTextProvider = DefaultAccessibilityTextProvider(context)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Tablet layouts keep the default sheet background.
            if (AppStateManager.get().isTabletLayout) {
                return@OnGlobalLayoutListener
            }
            if (backgroundTintResId == 0) {
                return@OnGlobalLayoutListener
            }
            val container =
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?: return@OnGlobalLayoutListener

            val drawable = container.background
            // The fill color can only be set on a MaterialShapeDrawable; other backgrounds are
            // left as they are.
            if (drawable !is MaterialShapeDrawable) {
                return@OnGlobalLayoutListener
            }
            val resolver = ThemeColorResolver.from(context)
            // Resolved on every layout pass, so the fill follows theme changes.
            val backgroundTintList = resolver.resolve(backgroundTintResId)
            if (backgroundTintList != null) {
                drawable.fillColor = backgroundTintList
            }
        }

        // handle the close button of full screen mode Toolbar view
        toolbar.btnClose.setOnClickListener(object : View.OnClickListener {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // The full screen toolbar has only a close button here; close dismisses the dialog.
        toolbar.btnConfirm.visibility = View.GONE

        // set visibility for dragHandleView
        dragHandleView.setVisibility(if (dragHandleVisible) View.VISIBLE else View.INVISIBLE)

        // listen to insets to handle full screen mode
        installWindowInsetsListener()

        // add BottomSheetCallback for height animation
        behavior.addBottomSheetCallback(createBottomSheetCallback())

        // set the color of navigation bar as transparent
        // The navigation bar is transparent, which lets the sheet background show beneath it.
        window?.setNavigationBarColor(Color.TRANSPARENT)
        // Runs last; until then backgroundTintResId is 0 and the layout listener does nothing.
        resolveBottomSheetAttributes(context, themeResId)
    }
}
