/*
 * Implements ProfileRegistry on top of androidx.webkit ProfileStore and wraps each returned
 * Profile in a WrappedProfile. Every method catches any Exception from ProfileStore and turns it
 * into an empty result: an empty list, a null profile, or false for a delete.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.Profile;
import androidx.webkit.ProfileStore;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ProfileRegistry;

final class ProfileStoreManager implements ProfileRegistry {

  private ProfileStoreManager() {
  }

  @Override
  public @NonNull List<String> getAllProfileNames() {
    try {
      return ProfileStore.getInstance().getAllProfileNames();
    } catch (Exception e) {
      // On failure this returns a new, empty, mutable list rather than null, which keeps the
      // NonNull contract.
      return new ArrayList<>();
    }
  }

  @Override
  public @Nullable IProfile getProfile(@NonNull String profileName) {
    try {
      // ProfileStore returns null when no profile has that name; this is passed on as null without
      // creating a profile.
      Profile profile = ProfileStore.getInstance().getProfile(profileName);
      if (profile == null) {
        return null;
      }
      // Each call builds a new wrapper, so two lookups of the same name give two distinct IProfile
      // objects.
      return new WrappedProfile(profile);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public @Nullable IProfile getOrCreateProfile(@NonNull String profileName) {
    try {
      // Returns null on failure; ProfileCompat then replaces that null with the default profile.
      return new WrappedProfile(ProfileStore.getInstance().getOrCreateProfile(profileName));
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public boolean deleteProfile(@NonNull String profileName) {
    try {
      return ProfileStore.getInstance().deleteProfile(profileName);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The static holder keeps one shared instance; the constructor is private.
   */
  public static class ProfileStoreManagerHolder {
    private static final @NonNull ProfileStoreManager instance = new ProfileStoreManager();

    public static @NonNull ProfileStoreManager getInstance() {
      return instance;
    }
  }
}
