/*
 * Static helpers that take an interceptor service: configure performs no work, and getBridgeName
 * returns a fixed name.
 */
package app.bridge;

import androidx.annotation.NonNull;

import us.zoom.bridge.core.interfaces.service.InterceptorService;
import us.zoom.proguard.BridgeConfig;

public final class InterceptorServiceBridge {
    public static void configure(InterceptorService interceptorService, @NonNull BridgeConfig config) {
    }

    @NonNull
    public static String getBridgeName(InterceptorService interceptorService) {
        // The same constant comes back for any argument, including null.
        return "bridge";
    }
}
