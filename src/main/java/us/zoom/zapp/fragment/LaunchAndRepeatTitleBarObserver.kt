/*
 * Runs collectTitleBarViewModel whenever the fragment's view lifecycle reaches mainActiveState.
 * Collection is cancelled below that state and starts fresh each time the state returns.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.launchAndRepeatTitleBarObserver(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectTitleBarViewModel(component)
    }
}
