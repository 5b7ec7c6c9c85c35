package us.zoom.uicommon.safeweb

import android.content.ComponentCallbacks2
import android.os.Looper
import android.widget.FrameLayout
import com.belrozo.videobox.WelcomeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.JsDispatcher
import us.zoom.proguard.JsRequest
import us.zoom.proguard.SafeWebJsInterface
import us.zoom.uicommon.safeweb.core.WebViewPoolInActivity

/** Web views of the running app's pool, their pages and the JS bridge from a page to its handler. */
@RunWith(RobolectricTestRunner::class)
class SafeWebViewTest {

    /**
     * A new activity and pool for each test.
     */
    private val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    private val pool = WebViewPoolInActivity(activity)

    /** A handler that greets whoever a page names, through the callback the page gave. */
    private val greeter = object : JsDispatcher {
        // Records every command that reaches the handler, answered or not.
        val seen = ArrayList<String>()
        override fun dispatch(request: JsRequest, command: JSONObject): String? {
            seen.add(command.getString("name"))
            // Only "greet" is answered; any other name returns null and must run no script.
            return if (command.getString("name") == "greet") "${command.getString("callback")}('hello ${command.getString("who")}')" else null
        }
    }

    /** A page loads in a pooled view of the activity, and its message comes back answered. */
    @Test
    fun pageLoadsAndItsMessageReachesTheHandler() {
        val view = pool.obtainWebView("help")!!
        // Attached to the content view, so the page runs in a view that is in a window.
        activity.findViewById<FrameLayout>(android.R.id.content).addView(view)
        view.builderParams.setJsClient(ZmJsClient.Builder().setOwner(activity).setDispatcher(greeter).build())
        view.setJsInterface(SafeWebJsInterface(view))
        view.loadDataWithBaseURL("https://help.example.test/", "<p>Help</p>", "text/html", "utf-8", null)
        assertEquals("<p>Help</p>", shadowOf(view).lastLoadDataWithBaseURL.data)

        // The page reaches the bridge under the name "safeWeb".
        val bridge = shadowOf(view).getJavascriptInterface("safeWeb") as SafeWebJsInterface
        bridge.postMessage("""{"name":"greet","who":"Ann","callback":"onGreet"}""")
        // Lets any work the bridge posts to the main looper run before the results are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("greet"), greeter.seen)
        assertEquals("onGreet('hello Ann')", shadowOf(view).lastEvaluatedJavascript)
    }

    /** A message that is no command, or that its handler does not answer, runs no script. */
    @Test
    fun unansweredMessagesRunNoScript() {
        val view = pool.obtainWebView("help")!!
        view.builderParams.setJsClient(ZmJsClient.Builder().setDispatcher(greeter).build())
        val bridge = SafeWebJsInterface(view)
        bridge.postMessage("not json")
        bridge.postMessage("""{"name":"wave"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Text that is not JSON never reaches the handler, so only "wave" is recorded.
        assertEquals(listOf("wave"), greeter.seen)
        assertNull(shadowOf(view).lastEvaluatedJavascript)
    }

    /** A recycled view goes back to whoever asks with its tag; another tag takes any idle view. */
    @Test
    fun pooledViewIsReusedForItsTag() {
        val help = pool.obtainWebView("help")!!
        val news = pool.obtainWebView("news")!!
        pool.recycleWebView(help)
        pool.recycleWebView(news)

        assertSame(help, pool.obtainWebView("help"))
        // "chat" has no view of its own and takes an idle one. "help" was already taken, which
        // leaves "news".
        assertSame(news, pool.obtainWebView("chat"))
        // The "news" view went to "chat", so a different view comes back.
        assertNotSame(news, pool.obtainWebView("news"))
    }

    /** A destroyed activity's pool no longer hears the application's memory trims, so it can go. */
    @Test
    fun poolLeavesTheApplicationWithItsActivity() {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        var trims = 0
        // No reference is kept; the override only counts the trims it hears.
        object : WebViewPoolInActivity(controller.get()) {
            override fun onTrimMemory(level: Int) { trims++ }
        }
        controller.get().application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        // Destroy unregisters the pool, so the second trim is not heard and the count stays 1.
        controller.destroy()
        controller.get().application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        assertEquals(1, trims)
    }
}
