/*
 * Hands each downloaded-icon pair of strings from a flow to the component's
 * onDownloadedIconReceived, one call per value. Equality and hash come from a function reference
 * bound to the component, so collectors over the same component are equal and hash alike, and any
 * object that is not both a collector and an adapter is unequal.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadedIconCollector(
    private val component: ZappAppComponent
) : FlowCollector<Pair<String, String>>, FunctionAdapter {

    override suspend fun emit(value: Pair<String, String>) {
        component.onDownloadedIconReceived(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onDownloadedIconReceived", "onDownloadedIconReceived(Lkotlin/Pair;)V", 4)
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
