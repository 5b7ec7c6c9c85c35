/*
 * Holds a callback that opens the captured context's home URL through manager.openWebView, passing
 * the launch logic along. It writes the returned web view into a caller-owned nullable Ref cell,
 * so the caller can read it after invocation.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappWebView
import us.zoom.zapp.protos.ZappProtos

private class OpenZappLauncherPageWebViewAction(
    private val zappWebView: Ref.ObjectRef<ZappWebView?>,
    private val zappContext: ZappProtos.ZappContext
) : Function2<ZappLaunchLogic, ZappManager, Unit> {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        // Each invocation replaces whatever web view the cell held before.
        zappWebView.element =
            manager.openWebView(
                zappContext.appId,
                zappContext.homeUrl,
                zappContext.httpsHeadersMap,
                logic
            )
    }
}
