/*
 * Static helpers that take a call service: configure performs no work, and getBridgeName returns
 * one fixed name.
 */
package app.bridge;

import androidx.annotation.NonNull;

import us.zoom.bridge.core.interfaces.service.CallService;
import us.zoom.proguard.BridgeConfig;

public final class CallServiceBridge {
    public static void configure(CallService callService, @NonNull BridgeConfig config) {
    }

    @NonNull
    public static String getBridgeName(CallService callService) {
        return "bridge";
    }
}
