package us.zoom.proguard

import android.graphics.RectF
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HorizontalScrollHelperTest {

    /** A horizontal list of [count] items 100 wide, shown 400 wide in a running activity. */
    private fun list(count: Int): RecyclerView {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = count
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 50) }) {}
            }
        }
        activity.setContentView(list)
        // Measured and laid out by hand so the list is 400 by 50 with its children placed before
        // any scroll or range is read.
        list.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 50)
        return list
    }

    /** The thumb, a quarter of a 400 track, moves with the list's scroll across what is left of the track. */
    @Test
    fun thumbFollowsTheScroll() {
        val helper = HorizontalScrollHelper()
        val list = list(10)
        // 10 items of 100 give range 1000 and extent 400, so the scroll runs 0..600. At 300, half
        // of it, the 100-wide thumb (0.25 × 400) moves over half of the free 300: from 150 to 250.
        list.scrollBy(300, 0)
        assertEquals(true, helper.canScrollHorizontallyEitherWay(list))
        assertEquals(RectF(150f, 0f, 250f, 10f), helper.computeScaledRect(0.25f, 400, 10, list))
    }

    /** A list that fits has range equal to extent: the thumb stays at the start rather than at NaN. */
    @Test
    fun listThatFitsPinsTheThumb() {
        val list = list(2)
        // Range minus extent is 0, so a scroll fraction would divide zero by zero.
        assertEquals(list.computeHorizontalScrollRange(), list.computeHorizontalScrollExtent())
        assertEquals(RectF(0f, 0f, 100f, 10f), HorizontalScrollHelper().computeScaledRect(0.25f, 400, 10, list))
    }
}
