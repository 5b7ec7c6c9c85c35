/*
 * Adapts an androidx.webkit Profile to IProfile. Each getter forwards to the wrapped profile and
 * returns null if the call throws any Exception. getType is fixed to MULTI, which lets callers
 * tell these wrappers apart from DefaultProfile.
 */
package us.zoom.hybrid.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.Profile;

final class WrappedProfile implements IProfile {
  /**
   * The constructor does not null-check this field; callers must pass a non-null Profile, as
   * ProfileStoreManager does after its null check.
   */
  private final @NonNull Profile profile;

  WrappedProfile(@NonNull Profile profile) {
    this.profile = profile;
  }

  @Override
  public @Nullable ServiceWorkerController getServiceWorkerController() {
    try {
      return profile.getServiceWorkerController();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public @Nullable WebStorage getWebStorage() {
    try {
      return profile.getWebStorage();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public @Nullable GeolocationPermissions getGeolocationPermissions() {
    try {
      return profile.getGeolocationPermissions();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public @Nullable CookieManager getCookieManager() {
    try {
      return profile.getCookieManager();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * This may return null when the wrapped call throws, which the Nullable contract in IProfile
   * allows. DefaultProfile's name is never null.
   */
  @Override
  public @Nullable String getName() {
    try {
      return profile.getName();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The type is a constant and does not depend on the wrapped profile, so every wrapper reports
   * MULTI.
   */
  @Override
  public @NonNull Type getType() {
    return Type.MULTI;
  }
}
