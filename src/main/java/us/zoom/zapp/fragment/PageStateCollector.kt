/*
 * Relays each page state that a flow emits to the component's onZappPageStateChanged, one call per
 * value in emission order. Equality and hash are derived from a function reference bound to that
 * component and method, so two collectors over one component are equal and hash alike, and
 * anything that is not both a collector and an adapter is unequal.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappPageState

internal class PageStateCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappPageState>, FunctionAdapter {

    override suspend fun emit(value: ZappPageState) {
        component.onZappPageStateChanged(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onZappPageStateChanged", "onZappPageStateChanged(Lus/zoom/zapp/data/ZappPageState;)V", 4)
    }

    override fun equals(other: Any?): Boolean {
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
