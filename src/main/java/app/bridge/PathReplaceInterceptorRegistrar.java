/*
 * Static register method that takes a path-replace register service and a raw map, and registers
 * nothing from the map.
 */
package app.bridge;

import java.util.Map;

import us.zoom.bridge.core.interfaces.service.PathReplaceInterceptorRegisterService;

public final class PathReplaceInterceptorRegistrar {
    public static void register(PathReplaceInterceptorRegisterService pathReplaceInterceptorRegisterService, Map map) {
    }
}
