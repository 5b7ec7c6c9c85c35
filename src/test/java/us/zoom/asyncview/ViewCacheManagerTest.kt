/*
 * Warms the view cache with a platform list-item layout, starting from the application context,
 * and waits for the result to reach the main looper. After attachMainActivity, the first
 * obtainView hands out that view with the activity as its context, and the next call inflates a
 * new view.
 */
package us.zoom.asyncview

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Layouts built ahead of the activity are handed out in it; the cache then inflates as usual. */
@RunWith(RobolectricTestRunner::class)
class ViewCacheManagerTest {

    @Test
    fun preloadedViewIsHandedOutInTheActivity() {
        val layout = android.R.layout.simple_list_item_1
        val cache = ViewCacheManager.instance
        cache.startLoading(ApplicationProvider.getApplicationContext<Context>(), listOf(layout))
        val main = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 10 ms, for at most 10 seconds, while the main looper is empty, that is until
        // the loading posts work to it, and then runs that work.
        while (main.isIdle && System.currentTimeMillis() < deadline) Thread.sleep(10)
        main.idle()

        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        cache.attachMainActivity(activity)
        val preloaded = cache.obtainView(activity.layoutInflater, null, layout)
        assertSame(activity, preloaded.context)
        val inflated = cache.obtainView(activity.layoutInflater, null, layout) as TextView
        assertNotSame(preloaded, inflated)
        cache.finish()
    }
}
