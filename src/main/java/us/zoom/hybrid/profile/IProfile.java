package us.zoom.hybrid.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for a web profile
 */
public interface IProfile {

    /**
     * DEFUALT marks the platform default profile and MULTI a profile wrapped from the androidx
     * ProfileStore. The default profile's reported name is this spelling.
     */
    enum Type {
        DEFUALT,
        MULTI,
    }

    /**
     * Gets the ServiceWorkerController instance for this profile.
     */
    @Nullable ServiceWorkerController getServiceWorkerController();

    /**
     * Gets the WebStorage instance for this profile.
     */
    @Nullable
    WebStorage getWebStorage();

    /**
     * Gets the GeolocationPermissions instance for this profile.
     */
    @Nullable
    GeolocationPermissions getGeolocationPermissions();

    /**
     * Gets the CookieManager instance for this profile.
     */
    @Nullable
    CookieManager getCookieManager();

    /**
     * Get the Name of this profile
     */
    @Nullable
    String getName();

    /**
     * Unlike the getters above, this is never null, so callers can branch on it without a check.
     */
    @NonNull
    Type getType();
}
