/*
 * Collects close requests into the component until cancelled, and returns at once when the
 * callback view model or its flow is null.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.viewmodel.ZappCallBackViewModel

internal suspend fun collectCallBackActions(component: ZappAppComponent) {
    val viewModel: ZappCallBackViewModel = component.callBackViewModel ?: return
    val closeRequests = viewModel.closeZappFlow ?: return
    closeRequests.collect(CloseZappCollector(component))
}
