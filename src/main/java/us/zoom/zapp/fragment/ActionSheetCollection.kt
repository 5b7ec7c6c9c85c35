package us.zoom.zapp.fragment

import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel

/**
 * Suspends while it collects action-sheet actions into the component until cancelled, and returns
 * at once when the view model or its flow is null.
 */
internal suspend fun collectActionSheetActions(component: ZappAppComponent) {
    val viewModel: ZappActionSheetViewModel = component.actionSheetViewModel ?: return
    val actions = viewModel.actionSheetActionFlow ?: return
    actions.collect(ActionSheetActionCollector(component))
}
