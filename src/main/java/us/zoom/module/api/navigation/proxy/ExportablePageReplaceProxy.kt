/*
 * Looks up an IExportablePageReplaceService through ServiceLocator and hands a path to its
 * translate method, logging an error and returning null when no service is found.
 */
package us.zoom.module.api.navigation.proxy

import us.zoom.bridge.core.ServiceLocator
import us.zoom.module.api.navigation.IExportablePageReplaceService
import us.zoom.proguard.Logger

object ExportablePageReplaceProxy {

    @JvmStatic
    fun translate(path: String): String? {
        return invokeService(path) { service, param ->
            service.translate(param)
        }
    }

    private fun invokeService(
        param: String, block: (service: IExportablePageReplaceService, param: String) -> String?
    ): String? {
        // The service is looked up again on each call rather than cached, so one that becomes
        // available later is still used.
        val service = ServiceLocator.getService(IExportablePageReplaceService::class.java)
        return if (service != null) {
            block(service, param)
        } else {
            Logger.error("The service IExportablePageReplaceService doesn't exist!")
            null
        }
    }
}
