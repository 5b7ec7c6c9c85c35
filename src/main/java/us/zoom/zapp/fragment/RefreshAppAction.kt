/*
 * When invoked, refreshes the manager's app for this id; if getApp returns null, nothing happens.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager

internal class RefreshAppAction(
    private val appId: String,
) : (ZappLaunchLogic, ZappManager) -> Unit {
    override fun invoke(launchLogic: ZappLaunchLogic, manager: ZappManager) {
        manager.getApp(appId)?.refresh()
    }
}
