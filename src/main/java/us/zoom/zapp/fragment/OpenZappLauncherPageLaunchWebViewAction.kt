/*
 * Holds a callback that launches the captured context's app at its home URL through
 * ZappLaunchLogic.launch. It stores the returned web view in a shared Ref cell, so the code
 * holding that cell can read it after invoking the callback.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappWebView
import us.zoom.zapp.protos.ZappProtos

private class OpenZappLauncherPageLaunchWebViewAction(
    private val zappWebView: Ref.ObjectRef<ZappWebView?>,
    private val zappContext: ZappProtos.ZappContext
) : Function2<ZappLaunchLogic, ZappManager, Unit> {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        // Each invocation overwrites any web view stored earlier in the cell.
        zappWebView.element =
            logic.launch(
                manager,
                zappContext.appId,
                zappContext.homeUrl,
                zappContext.httpsHeadersMap
            )
    }
}
