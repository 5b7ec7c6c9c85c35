/*
 * Works like the home-URL variant, but opens the app's web view at an explicit Uri through
 * manager.openWebView. It hands the launch logic to the manager and writes the result into the
 * shared nullable Ref cell.
 */
package us.zoom.zapp.fragment

import android.net.Uri
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappWebView
import us.zoom.zapp.protos.ZappProtos

private class OpenZappLauncherPageUriWebViewAction(
    private val zappWebView: Ref.ObjectRef<ZappWebView?>,
    private val zappContext: ZappProtos.ZappContext,
    private val uri: Uri
) : Function2<ZappLaunchLogic, ZappManager, Unit> {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        // Passes uri.toString() where the other variants pass zappContext.homeUrl, while the app
        // id and HTTPS headers still come from the context.
        zappWebView.element =
            manager.openWebView(
                zappContext.appId,
                uri.toString(),
                zappContext.httpsHeadersMap,
                logic
            )
    }
}
