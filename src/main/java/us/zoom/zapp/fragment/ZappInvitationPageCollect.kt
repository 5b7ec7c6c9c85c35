/*
 * Sends invitation pages to an InvitationPageCollector, returning at once when the view model or
 * flow is null.
 */
package us.zoom.zapp.fragment

suspend fun ZappAppComponent.collectInvitationPages() {
    getCallBackViewModel()?.getInvitationPageFlow()?.collect(InvitationPageCollector(this))
}
