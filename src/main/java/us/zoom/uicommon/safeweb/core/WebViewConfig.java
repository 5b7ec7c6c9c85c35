/*
 * Lists what a safe web view is set up with: its bridge, error, page, loader, script and
 * web-client handlers, its JS client, and its flags.
 */
package us.zoom.uicommon.safeweb.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.proguard.SafeWebBridge;
import us.zoom.proguard.SafeWebClientCallback;
import us.zoom.proguard.SafeWebErrorHandler;
import us.zoom.proguard.SafeWebLoader;
import us.zoom.proguard.SafeWebPageHandler;
import us.zoom.proguard.SafeWebScriptHandler;
import us.zoom.uicommon.safeweb.ZmJsClient;

/** The handlers and JS client that a safe web view is given. */
public interface WebViewConfig {
    /**
     * The only handler that can be read back through this interface.
     */
    @Nullable
    SafeWebClientCallback getWebClient();

    void setBridge(@Nullable SafeWebBridge bridge);

    void setErrorHandler(@Nullable SafeWebErrorHandler errorHandler);

    void setWebClient(@Nullable SafeWebClientCallback webClient);

    void setPageHandler(@Nullable SafeWebPageHandler pageHandler);

    void setLoader(@Nullable SafeWebLoader loader);

    void setScriptHandler(@Nullable SafeWebScriptHandler scriptHandler);

    void setJsClient(@Nullable ZmJsClient jsClient);

    /**
     * Never null, unlike the handlers, which each setter accepts as null.
     */
    @NonNull
    ZmSafeWebView.Flag getConfig();
}
