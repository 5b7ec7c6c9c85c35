/*
 * Sends downloaded icons to a DownloadedIconCollector, returning at once when the view model or
 * flow is null.
 */
package us.zoom.zapp.fragment

suspend fun ZappAppComponent.collectDownloadedIcons() {
    getCallBackViewModel()?.getDownloadedIconFlow()?.collect(DownloadedIconCollector(this))
}
