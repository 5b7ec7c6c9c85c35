/*
 * Delivers each open-app result that a flow emits to the component's onZappOpenRequestReceived,
 * one call per value in emission order. Equality and hash are taken from a function reference
 * bound to that component and method, so collectors over the same component compare equal and
 * share a hash, while objects that are not both collectors and function adapters never compare
 * equal.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappOpenAppResult

internal class ZappOpenRequestCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappOpenAppResult>, FunctionAdapter {

    override suspend fun emit(value: ZappOpenAppResult) {
        component.onZappOpenRequestReceived(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onZappOpenRequestReceived", "onZappOpenRequestReceived(Lus/zoom/zapp/data/ZappOpenAppResult;)V", 4)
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
