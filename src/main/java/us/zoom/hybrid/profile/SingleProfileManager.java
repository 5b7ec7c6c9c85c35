/*
 * Implements ProfileRegistry with one fixed profile, the shared DefaultProfile. Every lookup
 * ignores the requested name, and deletion is always refused.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.ProfileRegistry;

/**
 * Single profile manager, if the client side doesn't support multi-profiling, this will be the
 * default provider of Hybrid.
 *
 * @see ProfileStoreManager
 */
final class SingleProfileManager implements ProfileRegistry {
  /**
   * This is set once from DefaultProfileHolder, so every SingleProfileManager hands out the same
   * object.
   */
  private final @NonNull IProfile defaultProfile;

  private SingleProfileManager() {
    this.defaultProfile = DefaultProfile.DefaultProfileHolder.getInstance();
  }

  @Override
  public @NonNull List<String> getAllProfileNames() {
    // Returns a one-element list holding "DEFUALT". Arrays.asList gives a fixed-size list, so
    // callers cannot add or remove entries.
    return Arrays.asList(defaultProfile.getName());
  }

  @Override
  public @NonNull IProfile getProfile(@NonNull final String profileName) {
    // Any name, even one that was never created, maps to the default profile, so the result is
    // never null.
    return defaultProfile;
  }

  @Override
  public @NonNull IProfile getOrCreateProfile(@NonNull String profileName) {
    return defaultProfile;
  }

  @Override
  public boolean deleteProfile(@NonNull final String profileName) {
    // Always false: the shared default profile is never removed.
    return false;
  }

  /**
   * The static holder creates the single instance on first access.
   */
  public static class SingleProfileManagerHolder {
    private static final @NonNull SingleProfileManager instance = new SingleProfileManager();

    public static @NonNull SingleProfileManager getInstance() {
      return instance;
    }
  }
}
