/*
 * Returns at once if the view model or its flow is null; otherwise suspends until collection ends.
 */
package us.zoom.zapp.fragment

/**
 * 收集 `zappCallBackViewModel` 中的 authResultFlow
 */
suspend fun ZappLauncherComponent.collectAuthResultFlow() {
    val zappCallBackViewModel = zappCallBackViewModel ?: return
    val authResultFlow = zappCallBackViewModel.authResultFlow ?: return
    authResultFlow.collect(AuthResultCollector(this))
}
