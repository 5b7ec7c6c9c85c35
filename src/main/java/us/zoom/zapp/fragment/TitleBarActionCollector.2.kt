package us.zoom.zapp.fragment

import us.zoom.proguard.ZappTitleBarAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each title bar action is handed to the component in emission order.
 */
class TitleBarActionCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappTitleBarAction> {
    override suspend fun emit(value: ZappTitleBarAction) {
        component.onHandleTitleBarAction(value)
    }
}
