/*
 * Runs observeCallBackViewModel whenever the fragment's view lifecycle reaches mainActiveState. It
 * cancels that work when the lifecycle drops below that state, and restarts it on return.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.launchAndRepeatCallBackObserver(
    mainActiveState: Lifecycle.State,
    component: ZappLauncherComponent
) {
    // viewLifecycleOwner is only available while the fragment has a view, so call this after the
    // view is created.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        observeCallBackViewModel(component)
    }
}
