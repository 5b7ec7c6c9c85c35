package us.zoom.asyncview

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Executors
import us.zoom.proguard.Logger

/**
 * Inflates layouts on a worker thread, in a context that stands for the activity until it exists,
 * and hands each view to its callback on the main thread. While a layout inflates, its id is in
 * [layoutIdThreadLocal], so views that need the activity can queue work under it.
 */
class AsyncViewLoader(context: Context) {

    /**
     * Starts on the given context; attachActivity swaps its base for views inflated later.
     */
    private val contextHolder = MutableContextWrapper(context)

    val inflater: LayoutInflater? = LayoutInflater.from(context).cloneInContext(contextHolder)

    /**
     * A single worker, so layouts inflate one at a time, in the order asked.
     */
    private val worker = Executors.newSingleThreadExecutor()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun inflateAsync(layoutId: Int, parent: ViewGroup?, callback: (View, Int, ViewGroup?) -> Unit) {
        worker.execute {
            // Set before inflating so views built in this call can read their layout id. It is
            // removed in finally because the worker thread is reused.
            layoutIdHolder.set(layoutId)
            try {
                // Not attached: the parent only supplies layout params.
                val view = inflater?.inflate(layoutId, parent, false)
                if (view != null) {
                    // Each view reaches its callback on the main thread.
                    mainHandler.post { callback(view, layoutId, parent) }
                }
            } catch (e: Exception) {
                // A layout that cannot be built off the main thread is inflated as usual when asked for.
                Logger.e(TAG, e, "inflateAsync failed: %d", layoutId)
            } finally {
                layoutIdHolder.remove()
            }
        }
    }

    /** Views inflated from now on belong to the activity. */
    fun attachActivity(activity: Activity) {
        contextHolder.baseContext = activity
    }

    companion object {
        private const val TAG = "AsyncViewLoader"

        private val layoutIdHolder = ThreadLocal<Int>()

        @JvmStatic
        fun layoutIdThreadLocal(): ThreadLocal<Int>? = layoutIdHolder
    }
}
