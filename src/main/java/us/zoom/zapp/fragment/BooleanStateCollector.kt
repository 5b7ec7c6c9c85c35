/*
 * Each emitted boolean goes first to the component, then to its UI view model when one exists.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

class BooleanStateCollector(private val component: ZappLauncherComponent) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        component.setBooleanState(value)
        component.uiViewModel?.updateBooleanState(value)
    }
}
