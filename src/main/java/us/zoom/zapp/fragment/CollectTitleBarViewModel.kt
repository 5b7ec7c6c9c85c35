/*
 * Subscribes a TitleBarActionCollector to the title-bar view model's action flow and suspends
 * while collecting; if either the view model or its flow is null, it returns at once.
 */
package us.zoom.zapp.fragment

internal suspend fun collectTitleBarViewModel(component: ZappLauncherComponent) {
    val titleBarViewModel =
        component.getTitleBarViewModel()
    titleBarViewModel?.getTitleBarActionFlow()?.collect(TitleBarActionCollector(component))
}
