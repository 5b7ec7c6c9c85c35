/*
 * Subscribes a ZappContextCollector to the external view model's detail-page context flow and
 * suspends while collecting; if either the view model or its flow is null, it returns at once.
 */
package us.zoom.zapp.fragment

internal suspend fun collectExternalViewModel(component: ZappLauncherComponent) {
    val externalViewModel =
        component.getExternalViewModel()
    externalViewModel?.getDetailPageContextFlow()?.collect(ZappContextCollector(component))
}
