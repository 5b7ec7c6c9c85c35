/*
 * Adapts the platform WebView's process-wide singletons (service worker controller, web storage,
 * geolocation permissions and cookie manager) to IProfile, so that callers without multi-profile
 * support get the same interface as the per-profile wrappers. Each getter returns the platform
 * getInstance() result, or null if that call throws any Exception. The holder class creates the
 * only instance.
 */
package us.zoom.hybrid.profile;

import android.os.Build.VERSION_CODES;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * Wrapper of the default profile of AOSP WebView
 */
final class DefaultProfile implements IProfile {

    /**
     * The constructor is private, so the instance can only come from DefaultProfileHolder.
     */
    private DefaultProfile() {
    }

    /**
     * The RequiresApi annotation limits this to API level N and above, so callers must check the
     * SDK level before calling.
     */
    @Override
    @RequiresApi(VERSION_CODES.N)
    public @Nullable ServiceWorkerController getServiceWorkerController() {
      try {
        return ServiceWorkerController.getInstance();
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    public @Nullable WebStorage getWebStorage() {
        try {
            return WebStorage.getInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public @Nullable GeolocationPermissions getGeolocationPermissions() {
        try {
            return GeolocationPermissions.getInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public @Nullable CookieManager getCookieManager() {
        try {
            return CookieManager.getInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name is the enum constant's name, so the default profile is listed as "DEFUALT", exactly
     * as spelled.
     */
    @Override
    public @NonNull String getName() {
        return Type.DEFUALT.name();
    }

    @Override
    public @NonNull Type getType() {
        return Type.DEFUALT;
    }

    /**
     * The JVM runs this static initializer once, on the first getInstance call, so every caller
     * shares one instance.
     */
    public static class DefaultProfileHolder {
        private static final @NonNull DefaultProfile instance = new DefaultProfile();

        public static @NonNull DefaultProfile getInstance() {
            return instance;
        }
    }
}
