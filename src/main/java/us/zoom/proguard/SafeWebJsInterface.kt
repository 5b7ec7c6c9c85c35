package us.zoom.proguard

import android.webkit.JavascriptInterface
import us.zoom.uicommon.safeweb.core.ZmSafeWebView

/**
 * The object a page of a safe web view reaches as `window.safeWeb`: its messages go to the JS
 * client of the view's config. WebView calls it on its own thread, so the message is handed on
 * on the main thread, where the view may be used.
 */
class SafeWebJsInterface(private val webView: ZmSafeWebView) {

    fun getInterfaceName(): String = NAME

    @JavascriptInterface
    fun postMessage(message: String) {
        ThreadHelper.post {
            // The JS client is read when the post runs, not when the page called, so a config
            // changed in between is the one used.
            val client = webView.builderParams.jsClient
            if (client == null) {
                Logger2.warn(TAG, "postMessage: no JS client")
            } else {
                client.bindWebView(webView, JsRequest(webView.webViewId, message))
            }
        }
    }

    companion object {
        private const val TAG = "SafeWebJsInterface"
        private const val NAME = "safeWeb"
    }
}
