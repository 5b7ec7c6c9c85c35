/*
 * Wraps a ZappAppComponent as a plain function so each verified URL result it receives goes to
 * onOpenVerifiedZappPage.
 */
package us.zoom.zapp.fragment

import us.zoom.proguard.ZappVerifyUrlResult

private class ZappOpenVerifiedPageFunction(private val receiver: ZappAppComponent) :
    (ZappVerifyUrlResult) -> Unit {
    override fun invoke(result: ZappVerifyUrlResult) = receiver.onOpenVerifiedZappPage(result)
}
