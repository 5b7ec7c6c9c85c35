package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

/**
 * Forwards each title-bar action to the component; equality and hash follow the bound function
 * reference, so collectors over the same component are interchangeable.
 */
internal class TitleBarActionCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappTitleBarAction>, FunctionAdapter {

    override suspend fun emit(value: ZappTitleBarAction) {
        component.onHandleTitleBarAction(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return AdaptedFunctionReference(2, component, ZappAppComponent::class.java, "onHandleTitleBarAction", "onHandleTitleBarAction(Lus/zoom/zapp/customview/titlebar/action/ZappTitleBarAction;)V", 4)
    }

    override fun equals(other: Any?): Boolean {
        // An equal delegate from any FlowCollector adapter makes the two equal.
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
