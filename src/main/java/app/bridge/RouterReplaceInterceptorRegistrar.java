/*
 * Static register method that takes a router-replace register service and a raw list, and adds
 * nothing from the list.
 */
package app.bridge;

import java.util.List;

import us.zoom.bridge.core.interfaces.service.RouterReplaceInterceptorRegisterService;

public final class RouterReplaceInterceptorRegistrar {
    public static void register(RouterReplaceInterceptorRegisterService routerReplaceInterceptorRegisterService, List list) {
    }
}
