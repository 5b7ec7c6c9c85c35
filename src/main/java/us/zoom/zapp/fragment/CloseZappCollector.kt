/*
 * Passes each close request from a flow to the component's closeZapp in emission order, including
 * null values. Equality and hash come from a function reference bound to that component and
 * method, so collectors over one component compare equal and hash alike.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class CloseZappCollector(
    private val component: ZappAppComponent
) : FlowCollector<String?>, FunctionAdapter {

    override suspend fun emit(value: String?) {
        component.closeZapp(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "closeZapp", "closeZapp(Ljava/lang/String;)V", 4)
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
