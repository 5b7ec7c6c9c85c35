/*
 * Routes JavaScript requests from web views to native handlers and sends the resulting script
 * back. A request arrives through bindWebView or handleRequest and is wrapped in a
 * JsRequestProcessor with this client. A response flagged for execution is evaluated on the web
 * view it names, or else on the most recently bound one. Bound views are kept by id until they are
 * removed or the owner lifecycle is destroyed; destruction also detaches the client from that
 * lifecycle.
 */
package us.zoom.uicommon.safeweb;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.DefaultJsDispatcher;
import us.zoom.proguard.DefaultJsParser;
import us.zoom.proguard.JsDispatcher;
import us.zoom.proguard.JsParser;
import us.zoom.proguard.JsRequest;
import us.zoom.proguard.JsRequestProcessor;
import us.zoom.proguard.JsResponse;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public final class ZmJsClient implements LifecycleEventObserver {
    private static final String TAG = "ZmJsClient";
    @NonNull
    private final Map<String, ZmSafeWebView> webViewsById = new HashMap<>();
    @NonNull
    private final JsParser parser;
    @NonNull
    private final JsDispatcher dispatcher;
    @Nullable
    private LifecycleOwner owner;
    @Nullable
    private ZmSafeWebView currentWebView;

    private ZmJsClient(@NonNull Builder builder) {
        this.parser = builder.parser;
        this.dispatcher = builder.dispatcher;
        this.owner = builder.owner;
        // Observing the owner lets ON_DESTROY drop every view reference; without an owner, views
        // stay until they are removed one by one.
        if (this.owner != null) {
            this.owner.getLifecycle().addObserver(this);
        }
    }

    private void release() {
        this.currentWebView = null;
        this.webViewsById.clear();
        if (this.owner != null) {
            this.owner.getLifecycle().removeObserver(this);
            this.owner = null;
        }
    }

    @NonNull
    private JsRequestProcessor wrapRequest(@NonNull JsRequest request) {
        return new JsRequestProcessor(this, request);
    }

    public void bindWebView(@NonNull ZmSafeWebView webView, @NonNull JsRequest request) {
        // The view becomes current and is registered before the request is processed, so a
        // response with no id goes to this view.
        this.currentWebView = webView;
        this.webViewsById.put(webView.getWebViewId(), webView);
        this.handleRequest(request);
    }

    public void removeWebView(@NonNull String webViewId) {
        ZmSafeWebView view = this.webViewsById.remove(webViewId);
        // The current view is cleared only when it is the one being removed; removing an unknown
        // id changes nothing.
        if (view != null && this.currentWebView != null && TextUtils.equals(webViewId, this.currentWebView.getWebViewId())) {
            this.currentWebView = null;
        }

    }

    public void handleRequest(@NonNull JsRequest request) {
        JsResponse executable = this.wrapRequest(request).process();
        if (executable.shouldExecute()) {
            this.executeScript(executable);
        }

    }

    public void executeScript(@NonNull JsResponse script) {
        this.executeScriptOn(null, script);
    }

    public void executeScriptOn(@Nullable ZmSafeWebView webView, @NonNull JsResponse script) {
        // The target is chosen in order: an explicit view first, then the response's id, then the
        // current view. An id that is not in the map logs an error and nothing runs, even if a
        // current view exists.
        if (webView == null) {
            String webViewId = script.getWebViewId();
            if (webViewId == null) {
                webView = this.currentWebView;
            } else {
                webView = this.webViewsById.get(webViewId);
            }

            if (webView == null) {
                ZMLog.e(TAG, "ZmSafeWebView is null");
                return;
            }
        }

        String js = script.getWebJs();
        if (js == null) {
            ZMLog.e(TAG, "webJs is null");
        } else {
            webView.callJs(js);
        }
    }

    @NonNull
    public JsParser getParser() {
        return this.parser;
    }

    @NonNull
    public JsDispatcher getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            // Only ON_DESTROY releases; falling through into default does nothing further.
            case ON_DESTROY:
                this.release();
            default:
        }
    }

    public static class Builder {
        /**
         * The defaults are a DefaultJsParser and a DefaultJsDispatcher with no owner, so each
         * setter is optional.
         */
        @NonNull
        private JsParser parser = new DefaultJsParser();
        @NonNull
        private JsDispatcher dispatcher = new DefaultJsDispatcher();
        @Nullable
        private LifecycleOwner owner;

        public Builder() {
        }

        public Builder setOwner(@NonNull LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        @NonNull
        public Builder setParser(@NonNull JsParser parser) {
            this.parser = parser;
            return this;
        }

        @NonNull
        public Builder setDispatcher(@NonNull JsDispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        @NonNull
        public ZmJsClient build() {
            return new ZmJsClient(this);
        }
    }
}
