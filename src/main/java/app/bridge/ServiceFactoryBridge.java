/*
 * Static helpers that take a service factory: configure performs no work, and getBridgeName
 * returns one fixed name for any factory.
 */
package app.bridge;

import androidx.annotation.NonNull;

import us.zoom.bridge.core.interfaces.service.IServiceFactory;
import us.zoom.proguard.BridgeConfig;

public final class ServiceFactoryBridge {
    public static void configure(IServiceFactory iServiceFactory, @NonNull BridgeConfig config) {
    }

    @NonNull
    public static String getBridgeName(IServiceFactory iServiceFactory) {
        return "bridge";
    }
}
