/*
 * Holds a callback that is given a logic and a manager at call time and launches the captured
 * context's app through ZappLaunchLogic.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager
import us.zoom.zapp.protos.ZappProtos

private class OpenZappLauncherPageLaunchAction(
    private val zappContext: ZappProtos.ZappContext
) : Function2<ZappLaunchLogic, ZappManager, Unit> {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        // The literal "error:need_restart" goes where the web-view variant passes homeUrl, and
        // nothing is kept from this call.
        logic.launch(
            manager,
            zappContext.appId,
            "error:need_restart",
            zappContext.httpsHeadersMap
        )
    }
}
