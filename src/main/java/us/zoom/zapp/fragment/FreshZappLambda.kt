/*
 * Function object that, when invoked with launch logic and a manager, refreshes the app whose id
 * was captured at construction.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager

internal class FreshZappLambda(
    private val appId: String
) : (ZappLaunchLogic, ZappManager) -> Unit {

    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        logic.freshZapp(appId, manager)
    }
}
