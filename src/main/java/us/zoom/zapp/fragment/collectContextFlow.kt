/*
 * Ends silently when either the view model or its context flow is null, so callers see no error.
 */
package us.zoom.zapp.fragment

/**
 * 收集 `zappCallBackViewModel` 中的 contextFlow
 */
suspend fun ZappLauncherComponent.collectContextFlow() {
    val zappCallBackViewModel = zappCallBackViewModel ?: return
    val contextFlow = zappCallBackViewModel.contextFlow ?: return
    contextFlow.collect(ZappContextCollector(this))
}
