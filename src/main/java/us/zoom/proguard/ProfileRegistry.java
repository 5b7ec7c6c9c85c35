package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import us.zoom.hybrid.profile.IProfile;

/**
 * A store of web browser profiles, looked up by name.
 */
public interface ProfileRegistry {
  @NonNull List<String> getAllProfileNames();

  /**
   * Null for a name with no profile. getOrCreateProfile makes one instead, so it never returns
   * null.
   */
  @Nullable IProfile getProfile(@NonNull String profileName);

  @NonNull IProfile getOrCreateProfile(@NonNull String profileName);

  boolean deleteProfile(@NonNull String profileName);
}
