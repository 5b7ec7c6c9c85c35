/*
 * WebView subclass that tracks a random id, the last vertical scroll offset, an optional app id
 * and the names of the JavaScript interfaces it added, so those interfaces can be removed later.
 * configureSettings applies restrictive defaults. destroyView detaches the clients, drops the
 * handlers held in DefaultConfig, removes the interfaces and clears cache and history before
 * destroying the view. DefaultConfig carries the bridge, loader, handlers and ZmJsClient that
 * other code attaches to a view, and its reset clears part of them.
 */
package us.zoom.uicommon.safeweb.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.SafeWebBridge;
import us.zoom.proguard.SafeWebClientCallback;
import us.zoom.proguard.SafeWebErrorHandler;
import us.zoom.proguard.SafeWebJsInterface;
import us.zoom.proguard.SafeWebLoader;
import us.zoom.proguard.SafeWebPageHandler;
import us.zoom.proguard.SafeWebScriptHandler;
import us.zoom.uicommon.safeweb.ZmJsClient;

public class ZmSafeWebView extends WebView {

    private static final String TAG = "ZmSafeWebView";

    /**
     * A random UUID made per instance; ZmJsClient keys its bound views and routes responses by it.
     */
    @NonNull
    protected final String webViewId = UUID.randomUUID().toString();

    /**
     * Vertical scroll offset, updated on every scroll change and read through getWebScrollY.
     */
    private int webScrollY;

    @Nullable
    protected String appId;

    /**
     * Names passed to addJavascriptInterface, kept so that removeJsInterfaces can remove every
     * name this class added.
     */
    @NonNull
    private final Set<String> jsInterfaceNames = new HashSet<>();

    @NonNull
    protected DefaultConfig builderParams = new DefaultConfig();

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // All four constructors pass straight through to WebView; the fields are set by their
        // initializers.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZmSafeWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSafeWebView(@NonNull Context context) {
        super(context);
    }

    public void callJs(@NonNull String js) {
        ZMLog.i(TAG, "Native Call JS with message=" + js);
        // The script runs asynchronously; its result is only logged and is never returned to the
        // caller.
        evaluateJavascript(js, new ValueCallback<String>() {
            public void onReceiveValue(String value) {
                ZMLog.i(TAG, "evaluateJavascript result =" + value);
            }
        });
    }

    public boolean goBackIfPossible() {
        // Returns whether a back step was taken, so callers can fall back to their own handling
        // when it is false.
        if (canGoBack()) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    public void destroyView() {
        // The clients, config and interfaces are dropped and the cache and history cleared before
        // destroy, which comes last because the view must not be used after it.
        removeAllViews();
        setWebViewClient(null);
        setWebChromeClient(null);
        this.builderParams.reset();
        removeJsInterfaces();
        clearCache(true);
        clearHistory();
        destroy();
    }

    public void removeJsInterfaces() {
        // Null names are skipped; the set is emptied afterwards, so a second call does nothing.
        if (!jsInterfaceNames.isEmpty()) {
            for (String jsInterface : jsInterfaceNames) {
                if (jsInterface != null) {
                    removeJavascriptInterface(jsInterface);
                }
            }
            jsInterfaceNames.clear();
        }
    }

    public void configureSettings() {
        WebSettings settings = getSettings();
        // JavaScript, DOM storage, and file and content access start off; pages load without the
        // cache, with zoom and wide viewport on.
        settings.setJavaScriptEnabled(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // This switch is static, so it affects every web view in the process, following whether
        // the app is debuggable.
        WebView.setWebContentsDebuggingEnabled(isAppDebuggable());
    }

    private boolean isAppDebuggable() {
        ApplicationInfo info = getContext().getApplicationInfo();
        // The app counts as debuggable only when the application info exists and has
        // FLAG_DEBUGGABLE set.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    @NonNull
    public DefaultConfig getBuilderParams() {
        return this.builderParams;
    }

    public int getWebScrollY() {
        return webScrollY;
    }

    @NonNull
    public String getWebViewId() {
        return webViewId;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        super.goBackOrForward(steps);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll position in pixels.
        this.webScrollY = t;
    }

    public void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    @SuppressLint({"JavascriptInterface"})
    public void setJsInterface(@NonNull SafeWebJsInterface jsInterface) {
        // The name is recorded before the interface is added, so a later removeJsInterfaces finds
        // it.
        String beanName = jsInterface.getInterfaceName();
        jsInterfaceNames.add(beanName);
        addJavascriptInterface(jsInterface, beanName);
    }

    public void setSafeWebChromeClient(@Nullable SafeChromeClient client) {
        // The safe client types are passed to the plain WebView setters; null detaches the client.
        setWebChromeClient(client);
    }

    public void setSafeWebClient(@Nullable SafeWebViewClient client) {
        setWebViewClient(client);
    }

    /**
     * Per-view holder for the bridge, loader, handlers, web client callback, ZmJsClient and the
     * enabled flag.
     */
    public static class DefaultConfig implements WebViewConfig {
        @NonNull
        private final Flag config;
        @Nullable
        private SafeWebBridge bridge;
        @Nullable
        private SafeWebLoader loader;
        @Nullable
        private SafeWebScriptHandler scriptHandler;
        @Nullable
        private SafeWebErrorHandler errorHandler;
        @Nullable
        private SafeWebPageHandler pageHandler;
        @Nullable
        private SafeWebClientCallback webClient;
        @Nullable
        private ZmJsClient jsClient;

        public DefaultConfig() {
            this.config = new Flag();
        }

        @Override
        public SafeWebClientCallback getWebClient() {
            return webClient;
        }

        @Override
        public void setBridge(@Nullable SafeWebBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void setErrorHandler(@Nullable SafeWebErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
        }

        @Override
        public void setWebClient(@Nullable SafeWebClientCallback webClient) {
            this.webClient = webClient;
        }

        @Override
        public void setPageHandler(@Nullable SafeWebPageHandler pageHandler) {
            this.pageHandler = pageHandler;
        }

        @Override
        public void setLoader(@Nullable SafeWebLoader loader) {
            this.loader = loader;
        }

        @Override
        public void setScriptHandler(@Nullable SafeWebScriptHandler scriptHandler) {
            this.scriptHandler = scriptHandler;
        }

        @Override
        public void setJsClient(@Nullable ZmJsClient jsClient) {
            this.jsClient = jsClient;
        }

        @NonNull
        @Override
        public Flag getConfig() {
            return this.config;
        }

        /**
         * Only the bridge, loader, script handler and js client are cleared; the error handler,
         * page handler, web client callback and flag keep their values across a reset.
         */
        public void reset(){
            bridge = null;
            loader = null;
            scriptHandler = null;
            jsClient = null;
        }

        @Nullable
        public SafeWebScriptHandler getScriptHandler() {
            return scriptHandler;
        }

        @Nullable
        public ZmJsClient getJsClient() {
            return jsClient;
        }

        @Nullable
        public SafeWebLoader getLoader() {
            return loader;
        }

        @Nullable
        public SafeWebBridge getBridge() {
            return bridge;
        }

        @Nullable
        public SafeWebErrorHandler getErrorHandler() {
            return errorHandler;
        }

        @Nullable
        public SafeWebPageHandler getPageHandler() {
            return pageHandler;
        }
    }

    /**
     * Mutable on/off switch that stays off until setEnabled(true) is called.
     */
    public static class Flag {
        private boolean enabled = false;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return this.enabled;
        }
    }
}
