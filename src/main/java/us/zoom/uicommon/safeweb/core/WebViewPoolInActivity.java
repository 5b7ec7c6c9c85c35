/*
 * Lends web views to callers within one activity and takes them back for reuse. obtainWebView
 * prefers an idle view last obtained with the same tag, then any idle view, then a new one, and
 * counts it as active. recycleWebView strips the view's page, clients, config and interfaces,
 * detaches it from its parent, and either parks it in the idle list or destroys it. Listeners hear
 * a pressure level when obtains pile up, and a view collected without being recycled is released
 * on a posted task.
 */
package us.zoom.uicommon.safeweb.core;

import android.content.ComponentCallbacks2;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ThreadHelper;

/**
 * Per-activity pool of web views; idle views are kept up to POOL_SIZE and destroyed when the
 * activity is destroyed or memory is trimmed. The pool hears the application's memory trims until
 * its activity is destroyed.
 */
public class WebViewPoolInActivity implements ComponentCallbacks2, DefaultLifecycleObserver {

    private static final String TAG = "WebViewPoolInActivity";

    /**
     * Pressure levels passed to PoolListener, derived from the count of views that were active
     * before an obtain.
     */
    public static final int LEVEL_NORMAL = 0;
    public static final int LEVEL_WARM = 1;
    public static final int LEVEL_HOT = 2;
    public static final int LEVEL_CRITICAL = 3;

    public interface PoolListener{
        void onPoolLevelChanged(int activeCount, int level);
    }

    private static int defaultPoolSize(){
        return 4;
    }
    /**
     * Set once to 4; it is the idle list's maximum length and the base for the pressure
     * thresholds.
     */
    private static final int POOL_SIZE = defaultPoolSize();

    /**
     * Guards the idle list; the decrement of activeCount in releaseView also runs under it.
     */
    private final Object poolLock = new Object();
    @NonNull
    private final LinkedList<PoolWebView> idleViews = new LinkedList<>();

    @NonNull
    private final FragmentActivity activity;

    public WebViewPoolInActivity(@NonNull FragmentActivity activity) {
        this.activity = activity;
        activity.getApplication().registerComponentCallbacks(this);
        activity.getLifecycle().addObserver(this);
    }

    private void clearPool() {
        synchronized (poolLock) {
            for (ZmSafeWebView pw : idleViews) {
                pw.destroy();
            }
            idleViews.clear();
        }
    }

    private void releaseView(@NonNull ZmSafeWebView webView, boolean canCached) {
        ZMLog.d(TAG, "recycle webview to pool: " + webView);
        // Only views made by a pool are handled; any other view is logged and left as it is.
        if (!(webView instanceof PoolWebView)) {
            ZMLog.w(TAG, "recycle webveiw failed, this webview(" + webView + ") is not created from this pool.");
            return;
        }
        PoolWebView pw = (PoolWebView) webView;
        // A view already recycled is left alone, so a second recycle does nothing and
        // activeCount is not decremented twice.
        if (pw.isRecycled()) {
            return;
        }
        ViewParent parent = webView.getParent();
        // A parent that is not a ViewGroup cannot remove the view, so the view is left unrecycled
        // and is still counted as active.
        if (parent != null) {
            if (!(parent instanceof ViewGroup)) {
                ZMLog.w(TAG, "recycle webview from a view parent but not a ViewGroup, the view parent is " + parent);
                return;
            }
        }

        pw.setAppId(null);
        pw.stopLoading();
        // Loading an empty HTML page replaces the old content, so a reused view does not start on
        // the previous page.
        pw.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        pw.destroyDrawingCache();
        pw.removeAllViews();
        pw.setSafeWebClient(null);
        pw.setSafeWebChromeClient(null);
        pw.builderParams.reset();
        pw.removeJsInterfaces();
        pw.clearCache(true);
        pw.clearHistory();
        if (parent != null) {
            ((ViewGroup) parent).removeView(pw);
        }
        // The tag is kept, so the next obtain with the same tag gets this view back.
        pw.recycled = true;
        synchronized (poolLock) {
            // The view is kept only while the idle list holds fewer than 4 views, caching is
            // allowed and the activity is alive; otherwise it is destroyed. In either case it
            // stops counting as active.
            if (idleViews.size() < POOL_SIZE && canCached && !activity.isDestroyed()) {
                idleViews.push(pw);
            } else {
                pw.destroy();
            }
            activeCount--;
        }
    }

    /**
     * Views handed out and not yet recycled; obtain raises the count and release lowers it.
     */
    private int activeCount = 0;

    @Nullable
    public PoolWebView obtainWebView(@NonNull String tag) {
        PoolWebView view = null;
        synchronized (poolLock) {
            // The first pass looks for a tag match, so a caller gets back the view it used before.
            for (PoolWebView pw : idleViews) {
                if(tag.equals(pw.tag)){
                    view = pw;
                    idleViews.remove(pw);
                    break;
                }
            }
            if (view == null) {
                if(idleViews.size() > 0) {
                    // push adds at the head, so pop takes the most recently cached idle view.
                    view = idleViews.pop();
                }else {
                    try {
                        // The MutableContextWrapper wraps the activity; if creation throws, null
                        // is returned and activeCount stays unchanged.
                        view = new PoolWebView(this, new MutableContextWrapper(activity));
                    } catch (Throwable e) {
                        ZMLog.e(TAG, "create webview failed!!!", e);
                        return null;
                    }
                }
            }
        }
        view.tag = tag;
        view.recycled = false;
        view.configureSettings();
        // Once the active count reaches the pool size, report the pressure level to listeners
        if (activeCount >= POOL_SIZE) {
            for (PoolListener listener : listeners) {
                // With POOL_SIZE at 4, the count before this obtain maps 4 or 5 to LEVEL_WARM, 6
                // or 7 to LEVEL_HOT (6 reaches 4 times 1.5), and 8 or more to LEVEL_CRITICAL;
                // below 4, no listener is called.
                listener.onPoolLevelChanged(activeCount, activeCount >= POOL_SIZE *2 ? LEVEL_CRITICAL : activeCount >= POOL_SIZE *1.5 ? LEVEL_HOT : activeCount >= POOL_SIZE ? LEVEL_WARM: LEVEL_NORMAL);
            }
        }
        activeCount++;
        ZMLog.d(TAG, "obtain webview from pool: " + view);
        return view;
    }

    public void recycleWebView(@NonNull ZmSafeWebView webView) {
        this.releaseView(webView, true);
    }

    @NonNull
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering here ends the memory callbacks; idle views are destroyed, while views
        // still handed out are not touched.
        activity.getApplication().unregisterComponentCallbacks(this);
        clearPool();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level empties the idle list; active views are kept.
        synchronized (poolLock) {
            for (PoolWebView pw : idleViews) {
                pw.destroy();
            }
            idleViews.clear();
        }
    }
    
    /**
     * Web view that remembers its pool and the tag it was last obtained with, which it keeps
     * while it waits in the pool.
     */
    public static class PoolWebView extends ZmSafeWebView {
        @NonNull
        private final WebViewPoolInActivity pool;
        @Nullable
        private String tag;
        private boolean recycled;
        public PoolWebView(@NonNull WebViewPoolInActivity pool, @NonNull MutableContextWrapper context) {
            super(context);
            this.pool = pool;
        }

        private boolean isRecycled(){
            return recycled;
        }

        @Override
        protected void finalize() throws Throwable {
            // A view collected without being recycled logs a reminder and is released with caching
            // off, so it is destroyed rather than pooled; both steps run as posted tasks.
            if (!isRecycled()) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        ZMLog.e(TAG, "please call recycleWebView manually. webview tag is " + tag);
                    }
                });
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        pool.releaseView(PoolWebView.this, false);
                    }
                });
            }
            super.finalize();
        }
    }

    @NonNull
    private final List<PoolListener> listeners = new ArrayList<>();

    public void registerPoolListener(@NonNull PoolListener listener) {
        // A listener that is already present is not added twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterPoolListener(@NonNull PoolListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
