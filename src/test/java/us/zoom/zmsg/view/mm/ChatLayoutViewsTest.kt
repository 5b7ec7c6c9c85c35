/*
 * Robolectric tests that measure and lay out two chat layout views inside a set-up activity. The
 * max-width test offers wider and narrower width specs and checks the measured width. The
 * section-group test changes the second child's width between layout passes, then checks each
 * child's box and the group's height.
 */
package us.zoom.zmsg.view.mm

import android.view.View
import android.view.View.MeasureSpec
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.videomeetings.R
import us.zoom.zmsg.view.MaxWidthRelativeLayout

/** The chat's layout views in a running activity. */
@RunWith(RobolectricTestRunner::class)
class ChatLayoutViewsTest {

    /**
     * Each view takes this activity as context, and setContentView attaches it to a window.
     */
    private val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /**
     * Gives the group's own LayoutParams type, so it reads these sizes.
     */
    private fun View.fixed(w: Int, h: Int) = apply { layoutParams = HorizontalTemplateSectionViewGroup.LayoutParams(w, h) }

    private fun View.box() = listOf(left, top, right, bottom)

    /** The layout's attribute caps a wider offer; a narrower one passes unchanged. */
    @Test
    fun maxWidthLayoutCapsItsWidth() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rl_max_width, "300px").build()
        val layout = MaxWidthRelativeLayout(activity, attrs)
        activity.setContentView(layout)
        // An 800 AT_MOST offer is capped by the 300px attribute to 300.
        layout.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        assertEquals(300, layout.measuredWidth)
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        assertEquals(200, layout.measuredWidth)
    }

    /**
     * Two children side by side (the second at the right edge), stacked under a divider while the
     * second is wider than half, and side by side again once it narrows.
     */
    @Test
    fun sectionGroupLaysChildrenSideBySideOrStacked() {
        val group = HorizontalTemplateSectionViewGroup(activity).apply { setDividerHeight(5) }
        val first = View(activity).fixed(100, 20)
        val second = View(activity).fixed(120, 30)
        group.addView(first)
        group.addView(second)
        activity.setContentView(group)

        fun layOut() {
            group.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            group.layout(0, 0, group.measuredWidth, group.measuredHeight)
        }
        layOut()
        assertEquals(listOf(0, 0, 100, 20), first.box())
        // Right-aligned: 400 minus 120 gives left 280; the height is the taller child's 30.
        assertEquals(listOf(280, 0, 400, 30), second.box())
        assertEquals(30, group.height)

        second.layoutParams = second.layoutParams.apply { width = 250 }
        layOut()
        // At 250, more than half of 400, the second stacks: top is 20 (first) plus 5 (divider) =
        // 25, and the bottom is 55.
        assertEquals(listOf(0, 25, 250, 55), second.box())
        assertEquals(55, group.height)

        second.layoutParams = second.layoutParams.apply { width = 120 }
        layOut()
        // Narrowing back to 120 restores the side-by-side layout.
        assertEquals(listOf(280, 0, 400, 30), second.box())
    }
}
