/*
 * Lets one component's onOpenZappLauncherPage be passed around as a one-argument function that
 * takes a ZappContext.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import us.zoom.zapp.protos.ZappProtos

// Bound reference to ZappLauncherComponent.onOpenZappLauncherPage
private class OpenZappLauncherPageAdapter(receiver: ZappLauncherComponent) :
    FunctionReferenceImpl(1, receiver, ZappLauncherComponent::class.java, "onOpenZappLauncherPage", "onOpenZappLauncherPage(Lus/zoom/zapp/protos/ZappProtos\$ZappContext;)V", 0),
    Function1<ZappProtos.ZappContext, Unit> {
    /**
     * The reference base class keeps the receiver as a plain object, so it is cast back before the
     * context is forwarded.
     */
    override fun invoke(zappContext: ZappProtos.ZappContext) {
        (receiver as ZappLauncherComponent).onOpenZappLauncherPage(zappContext)
    }
}
