/*
 * Drives ZMPrismBottomSheetDialog and ZMPrismStandardBottomSheet inside a WelcomeActivity built by
 * Robolectric. Each step changes the sheet's state, then advances the main looper so posted
 * callbacks and animations run before the assertions. Accessibility is switched on in the tests
 * that check announcements. Every event the shadow AccessibilityManager records is flattened to
 * text, so announcements can be matched as strings. The tests cover how height mode 1 swaps the
 * drag handle for a toolbar on expansion, custom heights, system-bar insets, and when the standard
 * sheet's back callback is enabled.
 */
package us.zoom.prism

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.belrozo.videobox.WelcomeActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialog
import us.zoom.prism.bottomsheet.ZMPrismStandardBottomSheet
import java.time.Duration

/** Job 2: the bottom sheet dialog and the standard bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class PrismBottomSheetTest {

    private val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    private val accessibility = shadowOf(activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

    /**
     * Runs queued main-thread work and anything scheduled up to one second of simulated time
     * ahead.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Each event's text parts are joined with ", ". The phrases checked are single parts, so they
     * compare whole.
     */
    private fun announcements() = accessibility.sentAccessibilityEvents.map { it.text.joinToString() }

    @Test
    fun dialogFullScreenModeSwapsHandleForToolbarAndCloses() {
        // Turned on before the dialog exists, so events from its later state changes are among
        // those recorded.
        accessibility.setEnabled(true)
        val dialog = ZMPrismBottomSheetDialog(activity)
        val body = TextView(activity).apply { text = "Participants" }
        dialog.setContentView(body)
        dialog.setHeightMode(1)
        dialog.show()
        settle()
        // setContentView places the body inside the dialog's own container rather than making it
        // the root.
        assertSame(dialog.getContainer(), body.parent)
        assertEquals(View.VISIBLE, dialog.getDragHandleView().visibility)
        assertEquals(View.GONE, dialog.getToolbar().visibility)
        assertEquals(View.GONE, dialog.getToolbar().btnConfirm.visibility)

        // Before this expansion the sheet shows the handle. Once expanded in height mode 1, the
        // toolbar replaces it and dragging is turned off.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        assertEquals(View.VISIBLE, dialog.getToolbar().visibility)
        assertEquals(View.GONE, dialog.getDragHandleView().visibility)
        assertFalse(dialog.behavior.isDraggable)
        assertTrue(announcements().contains("Sheet expanded"))

        // Closing from the toolbar dismisses the dialog, announces it, and leaves the sheet
        // draggable again.
        dialog.getToolbar().btnClose.performClick()
        settle()
        assertFalse(dialog.isShowing)
        assertTrue(announcements().contains("Sheet closed"))
        assertTrue(dialog.behavior.isDraggable)
    }

    @Test
    fun dialogCustomHeightAndHiddenHandle() {
        val dialog = ZMPrismBottomSheetDialog(activity)
        dialog.setContentView(TextView(activity))
        dialog.show()
        settle()
        // Called after show, so the new height applies to the root that is already laid out.
        dialog.setCustomHeight(300)
        assertEquals(300, dialog.getRootLayout().layoutParams.height)
        // HEIGHT_WRAP_CONTENT maps onto the platform WRAP_CONTENT.
        dialog.setCustomHeight(ZMPrismBottomSheetDialog.HEIGHT_WRAP_CONTENT)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dialog.getRootLayout().layoutParams.height)
        dialog.setDragHandleVisible(false)
        // Hiding the handle keeps its space: INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.getDragHandleView().visibility)
    }

    @Test
    fun fullHeightKeepsTheSheetBetweenTheSystemBars() {
        val dialog = ZMPrismBottomSheetDialog(activity)
        dialog.setContentView(TextView(activity))
        dialog.setHeightMode(1)
        dialog.show()
        settle()
        // The top inset of 80 and bottom inset of 48 total 128 px. For a 1,000 px display, the
        // root height must come out at 872.
        val bars = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 80, 0, 48)).build()
        // Dispatched to the dialog window's decor view so the sheet receives the insets from the
        // top of its hierarchy.
        ViewCompat.dispatchApplyWindowInsets(dialog.window!!.decorView, bars)
        assertEquals(activity.resources.displayMetrics.heightPixels - 128, dialog.getRootLayout().layoutParams.height)
    }

    @Test
    fun standardSheetBackHandlingToolbarAndAnnouncements() {
        accessibility.setEnabled(true)
        val sheet = ZMPrismStandardBottomSheet(activity)
        // Set before the sheet is attached and expanded.
        sheet.expandedStyle = 1
        val root = CoordinatorLayout(activity)
        // A 100 px peek height on a 600 px sheet gives it a collapsed state distinct from
        // expanded.
        val behavior = BottomSheetBehavior<ZMPrismStandardBottomSheet>().apply { peekHeight = 100 }
        root.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600).apply { this.behavior = behavior })
        activity.setContentView(root)
        // The same behavior instance sits in the layout params for CoordinatorLayout and is
        // attached to the sheet, so both act on one state.
        sheet.attachBehavior(behavior)
        settle()
        // The back callback is enabled only while the sheet is expanded. It is off here, before
        // expansion, and again after collapse.
        assertFalse(sheet.backPressedCallbackForOwner.isEnabled)

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        assertTrue(sheet.backPressedCallbackForOwner.isEnabled)
        assertEquals(View.VISIBLE, sheet.toolbar.visibility)
        assertEquals(View.GONE, sheet.dragHandleView.visibility)
        assertTrue(announcements().contains("Sheet expanded"))

        // collapse() drives the shared behavior back to collapsed, which restores the handle and
        // turns the back callback off.
        sheet.collapse()
        settle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
        assertFalse(sheet.backPressedCallbackForOwner.isEnabled)
        assertEquals(View.GONE, sheet.toolbar.visibility)
        assertEquals(View.VISIBLE, sheet.dragHandleView.visibility)
        assertTrue(announcements().contains("Sheet collapsed"))
    }
}
