package us.zoom.uicommon.safeweb.core;

import android.webkit.WebChromeClient;

/** The chrome client a safe web view takes; it keeps WebView's own behaviour. */
public class SafeChromeClient extends WebChromeClient {
}
