/*
 * Sends open requests to a ZappOpenRequestCollector, returning at once when the view model or flow
 * is null.
 */
package us.zoom.zapp.fragment

suspend fun ZappAppComponent.collectOpenRequests() {
    getCallBackViewModel()?.getOpenRequestFlow()?.collect(ZappOpenRequestCollector(this))
}
