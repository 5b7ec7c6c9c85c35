package us.zoom.zapp.fragment

internal suspend fun collectTitleBarViewModel(listener: ZappLauncherComponent) {
    val titleBarViewModel =
        listener.getTitleBarViewModel()
    // If either the view model or its flow is null, nothing is collected.
    titleBarViewModel?.getTitleBarActionFlow()?.collect(TitleBarActionCollector(listener))
}
