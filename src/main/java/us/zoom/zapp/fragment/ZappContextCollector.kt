/*
 * Passes each emitted context to the component's detail-page call, one emission at a time, in
 * order.
 */
package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

import kotlinx.coroutines.flow.FlowCollector

class ZappContextCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(value)
    }
}
