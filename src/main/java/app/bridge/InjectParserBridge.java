/*
 * Static helpers that take an inject-parser factory: configure performs no work with the factory
 * or the config.
 */
package app.bridge;

import androidx.annotation.NonNull;

import us.zoom.bridge.core.interfaces.service.IInjectParserFactory;
import us.zoom.proguard.BridgeConfig;

public final class InjectParserBridge {
    public static void configure(IInjectParserFactory iInjectParserFactory, @NonNull BridgeConfig config) {
    }

    @NonNull
    public static String getBridgeName(IInjectParserFactory iInjectParserFactory) {
        // The returned name does not depend on the factory argument.
        return "bridge";
    }
}
