/*
 * Forwards each action-sheet action that a flow emits to the bound component's
 * onHandleActionSheetAction, one call per value in emission order. Equality and hash come from a
 * function reference bound to that component, so two collectors over the same component compare
 * equal and hash alike.
 */
package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappActionSheetAction

internal class ActionSheetActionCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappActionSheetAction>, FunctionAdapter {

    override suspend fun emit(value: ZappActionSheetAction) {
        component.onHandleActionSheetAction(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onHandleActionSheetAction", "onHandleActionSheetAction(Lus/zoom/zapp/customview/titlebar/action/IActionSheetAction;)V", 4)
    }

    override fun equals(other: Any?): Boolean {
        // Only objects that are both collectors and function adapters can be equal, and only when
        // their delegates match.
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
