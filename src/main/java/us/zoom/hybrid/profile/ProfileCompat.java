/*
 * Routes each profile request either to the ProfileStore-backed registry or to the single
 * default-profile registry. Each method checks the MULTI_PROFILE feature flag on every call. When
 * the flag is set, the method uses ProfileStoreManager. It falls back to SingleProfileManager when
 * the flag is off, or when the multi-profile call throws UnsupportedOperationException, which is
 * logged. This class and both registries are singletons created by holder classes and keep no
 * mutable state.
 */
package us.zoom.hybrid.profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import us.zoom.proguard.FeatureFlags;
import us.zoom.proguard.Logger2;
import us.zoom.proguard.ProfileRegistry;

/**
 * This is the entry class of the Hybrid framework's different web browser profile. This class's
 * methods can switch between using Webkit's ProfileStore or the webkit's default profile.
 */
public final class ProfileCompat implements ProfileRegistry {
  /**
   * This tag is attached to the error logged each time the multi-profile path throws and the code
   * falls back.
   */
  private static final String TAG = "WebProfileCompat";

  /**
   * The static holder creates the single ProfileCompat on first use; the private constructor
   * blocks any other instance.
   */
  public static class ProfileCompatHolder {
    private static final ProfileCompat instance = new ProfileCompat();

    public static ProfileCompat getInstance() {
      return instance;
    }
  }

  private ProfileCompat() {
  }

  /**
   * Gets the names of all profiles.
   */
  @Override
  public @NonNull List<String> getAllProfileNames() {
    if (FeatureFlags.isFeatureSupported("MULTI_PROFILE")) {
      try {
        return ProfileStoreManager.ProfileStoreManagerHolder.getInstance().getAllProfileNames();
      } catch (UnsupportedOperationException e) {
        Logger2.error(TAG, e.getMessage());
      }
    }

    return SingleProfileManager.SingleProfileManagerHolder.getInstance().getAllProfileNames();
  }

  /**
   * When the flag is set, a null result from the multi-profile registry, such as for an unknown
   * name, is returned as it is and does not trigger the fallback. Only an
   * UnsupportedOperationException does.
   */
  @Override
  public @Nullable IProfile getProfile(@NonNull String profileName) {
    if (FeatureFlags.isFeatureSupported("MULTI_PROFILE")) {
      try {
        return ProfileStoreManager.ProfileStoreManagerHolder.getInstance().getProfile(profileName);
      } catch (UnsupportedOperationException e) {
        Logger2.error(TAG, e.getMessage());
      }
    }

    return SingleProfileManager.SingleProfileManagerHolder.getInstance().getProfile(profileName);
  }

  /**
   * Unlike the other methods, this one also falls back when the multi-profile registry returns
   * null, which it does on any failure. The result is therefore never null. For example, with the
   * flag on, if ProfileStore fails for "work", the caller gets the default profile named "DEFUALT"
   * instead.
   */
  @Override
  public @NonNull IProfile getOrCreateProfile(@NonNull String profileName) {
    IProfile profile = null;
    if (FeatureFlags.isFeatureSupported("MULTI_PROFILE")) {
      try {
        profile = ProfileStoreManager.ProfileStoreManagerHolder.getInstance().getOrCreateProfile(profileName);
      } catch (UnsupportedOperationException e) {
        Logger2.error(TAG, e.getMessage());
      }
    }
    if (profile == null) {
      // fallback to default
      profile = SingleProfileManager.SingleProfileManagerHolder.getInstance().getOrCreateProfile(profileName);
    }

    return profile;
  }

  /**
   * When the request reaches the single-profile registry, the result is always false, because the
   * default profile cannot be deleted.
   */
  @Override
  public boolean deleteProfile(@NonNull String profileName) {
    if (FeatureFlags.isFeatureSupported("MULTI_PROFILE")) {
      try {
        return ProfileStoreManager.ProfileStoreManagerHolder.getInstance().deleteProfile(profileName);
      } catch (UnsupportedOperationException e) {
        Logger2.error(TAG, e.getMessage());
      }
    }

    return SingleProfileManager.SingleProfileManagerHolder.getInstance().deleteProfile(profileName);
  }
}
