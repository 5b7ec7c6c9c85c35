/*
 * Sends each value from a flow, null included, to the component's onInvitationPageShouldShow in
 * emission order. Equality and hash follow a function reference bound to the component, so
 * collectors built over the same component compare equal, and objects that are not both collectors
 * and function adapters never do.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class InvitationPageCollector(
    private val component: ZappAppComponent
) : FlowCollector<String?>, FunctionAdapter {

    override suspend fun emit(value: String?) {
        component.onInvitationPageShouldShow(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onInvitationPageShouldShow", "onInvitationPageShouldShow(Ljava/lang/String;)V", 4)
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
