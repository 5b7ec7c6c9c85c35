package us.zoom.proguard;

import androidx.annotation.NonNull;

/**
 * Joins values into one text without format parsing, for log lines.
 */
public final class StringBuilderUtils {
  private StringBuilderUtils() {
  }

  /** The parts in order, in a builder that the caller may go on appending to. */
  @NonNull
  public static StringBuilder concat(Object... parts) {
    StringBuilder builder = new StringBuilder();
    for (Object part : parts) {
      // A null part appends "null"; no parts give an empty builder.
      builder.append(part);
    }
    return builder;
  }
}
