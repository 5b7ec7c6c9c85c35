/*
 * Keeps a pool of layouts inflated ahead of time, keyed by layout resource id, so screens can take
 * a ready view instead of inflating one. startLoading builds an AsyncViewLoader and asks it to
 * inflate each id; each finished view is queued in viewPool unless finish has been called.
 * attachMainActivity later rebinds every pooled view, and its whole subtree, to the activity
 * through the reflected View.mContext field. obtainView hands out pooled views first-in first-out
 * and falls back to normal inflation. Callbacks registered off the main thread are held per layout
 * id until that layout is taken. The class also reads and writes two string sets in private shared
 * preferences.
 */
package us.zoom.asyncview

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.MainThread
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import us.zoom.proguard.AttachCallback
import us.zoom.proguard.Logger

class ViewCacheManager {

    companion object {
        /**
         * Created on first access with no synchronization, since LazyThreadSafetyMode.NONE is
         * used.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.NONE) { ViewCacheManager() }
        val instance: ViewCacheManager by instanceHolder

    }

    private val TAG = "ViewCacheManager"

    private val prefsName = "asyncView_cache_sp"
    private val phoneTabKey = "phone_tab_key"
    private val mainTabKey = "main_tab_key"

    private val viewPool = HashMap<Int, ArrayDeque<View>>()

    private val pendingCallbacks = ConcurrentHashMap<Int, ArrayList<AttachCallback>>()

    private val isFinished = AtomicBoolean(false)

    // View.mContext, used to rebind preloaded views to the activity context
    private var contextField: Field? = null

    /**
     * Running total of views visited by attachContext; it is never reset, so it counts across
     * every attachMainActivity call.
     */
    private var viewCount = 0

    init {
        // If the lookup throws, contextField stays null and attachContext can then only swap
        // ViewStub inflaters.
        try {
            contextField = View::class.java.getDeclaredField("mContext")
            contextField?.isAccessible = true
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "reflection fail : %s",
                e.stackTrace
            )
        }
    }

    private var asyncViewLoader: AsyncViewLoader? = null

    private fun preloadView(layoutId: Int) {
        asyncViewLoader?.inflateAsync(layoutId, null, { view, inflatedLayoutId, viewGroup ->
            addViewToPool(view, inflatedLayoutId, viewGroup)
        })
    }

    /**
     * Results that arrive after finish() are dropped, so a pool cleared by finish is not refilled
     * by inflations still in flight.
     */
    private fun addViewToPool(view: View, layoutId: Int, viewGroup: ViewGroup?) {
        Logger.d(TAG, "addViewToMap : %d, isFinish: %s", layoutId, isFinished)
        if (!isFinished.get()) {
            if (viewPool.containsKey(layoutId)) {
                val viewArrayDeque = viewPool[layoutId]
                viewArrayDeque?.add(view)

            } else {
                val viewArrayDeque = ArrayDeque<View>()
                viewArrayDeque.add(view)
                viewPool[layoutId] = viewArrayDeque
            }
        }
    }

    /**
     * Recurses depth-first, so a root holding two leaf children adds 3 to viewCount. A ViewStub
     * gets an inflater cloned for ctx, so the layout it inflates later also uses the activity
     * context.
     */
    private fun attachContext(view: View, ctx: Context) {
        viewCount++
        contextField?.set(view, ctx)
        if (view is ViewStub) {
            view.layoutInflater = asyncViewLoader?.inflater?.cloneInContext(ctx)
        }
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                attachContext(
                    view.getChildAt(i),
                    ctx
                )
            }
        }
    }

    /**
     * Only views already in the pool are rebound; any inflation that finishes after this call
     * keeps the context it was given.
     */
    fun attachMainActivity(context: Activity) {
        val start = System.currentTimeMillis()
        asyncViewLoader?.attachActivity(context)

        for (item in viewPool.values) {
            val iterator = item.iterator()
            while (iterator.hasNext()) {
                attachContext(iterator.next(), context)
            }
        }
        Logger.d(
            TAG,
            "attachMainActivity view count: %d",
            viewCount
        )
        Logger.d(
            TAG,
            "attachMainActivity time: %d",
            System.currentTimeMillis() - start
        )
    }

    /**
     * Resets the finished flag and replaces any earlier loader. One inflation is requested per
     * list entry, so an id listed twice can queue two views.
     */
    @MainThread
    fun startLoading(context: Context, resList: List<Int>) {
        isFinished.set(false)
        asyncViewLoader = AsyncViewLoader(context)
        for (i in resList) {
            preloadView(i)
        }
    }

    /**
     * After a view is taken, the callbacks queued for that layout id run once and are removed.
     * Later pops of the same id find none.
     */
    @MainThread
    private fun popView(layoutId: Int): View? {
        val views = viewPool[layoutId]
        return if (views != null && views.size > 0) {
            val layout = views.removeFirst()
            Logger.d(
                TAG,
                "view context: %s",
                layout.context
            )
            val callbacks = takePendingCallbacks(layoutId)
            callbacks?.forEach { callback -> callback.onAttachMainActivity() }
            layout
        } else {
            null
        }
    }

    fun obtainView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        layoutId: Int
    ): View {
        // A cache miss inflates synchronously with attachToRoot false, so the caller still adds
        // the view to parent itself.
        return instance.popView(layoutId) ?: inflater.inflate(
            layoutId, parent,
            false
        )
    }

    /**
     * Off the main thread, the callback is filed under the layout id that AsyncViewLoader's
     * thread-local holds. If that id is null, or finish() has run, the callback is dropped.
     */
    fun addPendingCallback(attachMainActivityCallback: AttachCallback) {
        if (isMainThread()) {
            attachMainActivityCallback.onAttachMainActivity()
        } else {
            if (isFinished.get()) {
                return
            }
            val id = AsyncViewLoader.layoutIdThreadLocal()?.get()
            id?.let {
                if (pendingCallbacks.containsKey(it)) {
                    val callbacks = pendingCallbacks[it]
                    callbacks?.add(attachMainActivityCallback)
                } else {
                    val callbacks = ArrayList<AttachCallback>()
                    callbacks.add(attachMainActivityCallback)
                    pendingCallbacks[it] = callbacks
                }
            }
        }
    }

    private fun isMainThread(): Boolean {
        return Thread.currentThread().id == Looper.getMainLooper().thread.id
    }

    /**
     * Reads and then removes the entry, so it returns null when nothing was registered for that
     * id.
     */
    fun takePendingCallbacks(layoutId: Int): ArrayList<AttachCallback>? {
        val callbacks = pendingCallbacks[layoutId]
        pendingCallbacks.remove(layoutId)
        return callbacks
    }

    fun finish() {
        // The flag is set before clearing, so addViewToPool and addPendingCallback reject anything
        // that arrives afterwards.
        isFinished.set(true)
        viewPool.clear()
        pendingCallbacks.clear()
        asyncViewLoader = null
    }

    /**
     * Missing keys yield an empty LinkedHashSet rather than null.
     */
    fun getPhoneTabKeys(context: Context): Set<String>? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getStringSet(phoneTabKey, LinkedHashSet())
    }

    fun savePhoneTabKeys(context: Context, nameSet: Set<String>) {
        val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sharedPreferences.edit().putStringSet(phoneTabKey, nameSet).apply()
    }

    fun getMainTabKeys(context: Context): Set<String>? {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getStringSet(mainTabKey, LinkedHashSet())
    }

    fun saveMainTabKeys(context: Context, nameSet: Set<String>) {
        val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sharedPreferences.edit().putStringSet(mainTabKey, nameSet).apply()
    }
}
