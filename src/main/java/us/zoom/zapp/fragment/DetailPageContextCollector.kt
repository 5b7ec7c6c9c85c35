package us.zoom.zapp.fragment

import us.zoom.zapp.protos.ZappProtos

import kotlinx.coroutines.flow.FlowCollector

/**
 * Same forwarding as ZappContextCollector: every context emission opens a detail page.
 */
class DetailPageContextCollector(private val component: ZappLauncherComponent) : FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(value)
    }
}
