/*
 * Forwards each authorize result emitted by the flow straight to the launcher component, with no
 * filtering.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

import kotlinx.coroutines.flow.FlowCollector

class AuthResultCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappAuthorizeResult> {
    override suspend fun emit(value: ZappProtos.ZappAuthorizeResult) {
        component.onAuthResultReceived(value)
    }
}
