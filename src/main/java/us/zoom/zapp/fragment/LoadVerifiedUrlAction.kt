/*
 * Bundles an app id, redirect URL and optional HTTPS headers into a function value that passes
 * them to loadVerifiedUrl once given the launch logic and manager.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager

internal class LoadVerifiedUrlAction(
    private val appId: String,
    private val redirectUrl: String,
    private val httpsHeadersMap: Map<String, String>?,
) : (ZappLaunchLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        logic.loadVerifiedUrl(
            manager,
            1,
            appId,
            redirectUrl,
            httpsHeadersMap
        )
    }
}
