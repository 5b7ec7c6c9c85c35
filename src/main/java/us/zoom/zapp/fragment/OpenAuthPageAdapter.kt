/*
 * Lets one component's onOpenAuthPage be passed around as a one-argument function. Invoking it
 * casts the stored receiver back to the component and forwards the auth info unchanged.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import us.zoom.zapp.protos.ZappProtos

// Bound reference to ZappLauncherComponent.onOpenAuthPage
private class OpenAuthPageAdapter(receiver: ZappLauncherComponent) :
    FunctionReferenceImpl(1, receiver, ZappLauncherComponent::class.java, "onOpenAuthPage", "onOpenAuthPage(Lus/zoom/zapp/protos/ZappProtos\$ZappAuthInfo;)V", 0),
    Function1<ZappProtos.ZappAuthInfo, Unit> {
    override fun invoke(authInfo: ZappProtos.ZappAuthInfo) {
        (receiver as ZappLauncherComponent).onOpenAuthPage(authInfo)
    }
}
