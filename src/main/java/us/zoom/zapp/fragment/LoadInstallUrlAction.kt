/*
 * Holds a no-argument callback that captures everything needed for an install-URL launch. When
 * invoked, it calls launchWithInstallUrl with the component's current host context, which is read
 * at call time rather than when the callback is built.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager

private class LoadInstallUrlAction(
    private val logic: ZappLaunchLogic,
    private val manager: ZappManager,
    private val component: ZappLauncherComponent,
    private val appId: String,
    private val launchMode: Int,
    private val installUrl: String
) : Function0<Unit> {
    override fun invoke() {
        logic.launchWithInstallUrl(
            manager,
            component.hostContext(),
            appId,
            launchMode,
            installUrl
        )
    }
}
