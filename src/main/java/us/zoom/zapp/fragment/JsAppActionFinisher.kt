package us.zoom.zapp.fragment

import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager
import us.zoom.proguard.ZappOpenAppResult

/**
 * Finishes the activity only for the app currently shown; results for other apps leave it open.
 */
internal class JsAppActionFinisher(
    private val result: ZappOpenAppResult,
    private val component: ZappAppComponent
) : (ZappLaunchLogic, ZappManager) -> Unit {

    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        // With no container layout appId is null, and a non-null result id then never matches.
        val appId = manager.getContainerLayout()?.appId
        // Close the hosting activity when the result targets the app currently shown.
        if (result.appId == appId) {
            component.fragment.activity?.finish()
        }
    }
}
