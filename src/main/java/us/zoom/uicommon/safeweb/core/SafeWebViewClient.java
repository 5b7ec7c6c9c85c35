package us.zoom.uicommon.safeweb.core;

import android.webkit.WebViewClient;

/** The web client a safe web view takes; it keeps WebView's own behaviour. */
public class SafeWebViewClient extends WebViewClient {
}
