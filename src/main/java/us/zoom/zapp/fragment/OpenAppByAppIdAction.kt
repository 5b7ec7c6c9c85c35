/*
 * Opens an app by id when invoked with the launch logic and manager: a cached app is reused if
 * tryOpenCachedApp succeeds, otherwise the UI view model opens it.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.Logger
import us.zoom.proguard.ZappLaunchLogic
import us.zoom.proguard.ZappManager

internal class OpenAppByAppIdAction(
    private val appId: String,
    private val component: ZappAppComponent,
    private val homeUrl: String?,
) : (ZappLaunchLogic, ZappManager) -> Unit {
    override fun invoke(logic: ZappLaunchLogic, manager: ZappManager) {
        val isOpened = logic.tryOpenCachedApp(manager, appId)
        if (isOpened) {
            Logger.e("ZappAppComponent", "Open opened zapp from cache.")
            (component.fragment as ZappAppFragment).requestTitleFocus()
            component.zapp?.triggerJsEventOnRunningContextChange(appId)
            component.onAppOpened()
            // The pending title-focus callback is dropped because focus was already requested
            // directly above.
            component.handler.removeCallbacks(component.titleFocusRunnable)
        } else {
            val params = component.getLaunchParams()
            // A non-null home URL is set for this id before openApp runs.
            homeUrl?.let { url ->
                component.uiViewModel?.setHomeUrl(appId, url)
            }
            component.uiViewModel?.openApp(appId, params)
        }
    }
}
