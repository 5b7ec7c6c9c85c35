package us.zoom.proguard;

import androidx.annotation.NonNull;

/**
 * The parts joined into one string; see {@link StringBuilderUtils#concat}.
 */
public final class ZmStringFormat {
  /**
   * Static helpers only; no instances.
   */
  private ZmStringFormat() {
  }

  @NonNull
  public static String concat(Object... parts) {
    return StringBuilderUtils.concat(parts).toString();
  }
}
