/*
 * Collects booleans through a BooleanStateCollector, or returns at once if the view model or flow
 * is null.
 */
package us.zoom.zapp.fragment

suspend fun ZappLauncherComponent.collectBooleanFlow() {
    val zappCallBackViewModel = zappCallBackViewModel ?: return
    val booleanFlow = zappCallBackViewModel.booleanFlow ?: return
    booleanFlow.collect(BooleanStateCollector(this))
}
