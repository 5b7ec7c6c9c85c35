package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewFeature;

/**
 * Whether the installed WebView supports a feature, by the WebView feature name (for example
 * "MULTI_PROFILE").
 */
public final class FeatureFlags {
  /**
   * Only static helpers; no instance is ever made.
   */
  private FeatureFlags() {
  }

  public static boolean isFeatureSupported(@NonNull String feature) {
    // Pass one of the WebViewFeature name constants.
    return WebViewFeature.isFeatureSupported(feature);
  }
}
