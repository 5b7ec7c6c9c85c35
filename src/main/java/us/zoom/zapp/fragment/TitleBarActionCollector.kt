package us.zoom.zapp.fragment

import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

/**
 * Forwards each title-bar action, in emission order, to the app component or to the launcher
 * component; equality and hash follow the bound function reference, so collectors over the same
 * component are interchangeable.
 */
internal class TitleBarActionCollector(
    private val component: ZappAppComponent?,
    private val launcherComponent: ZappLauncherComponent? = null
) : FlowCollector<ZappTitleBarAction>, FunctionAdapter {

    constructor(launcherComponent: ZappLauncherComponent) : this(null, launcherComponent)

    override suspend fun emit(value: ZappTitleBarAction) {
        component?.onHandleTitleBarAction(value)
        launcherComponent?.onHandleTitleBarAction(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        val owner = if (launcherComponent != null) ZappLauncherComponent::class.java else ZappAppComponent::class.java
        return AdaptedFunctionReference(2, launcherComponent ?: component, owner, "onHandleTitleBarAction", "onHandleTitleBarAction(Lus/zoom/zapp/customview/titlebar/action/ZappTitleBarAction;)V", 4)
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
