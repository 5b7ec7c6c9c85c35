/*
 * Restarts callBackObserverBlock each time the fragment's view lifecycle reaches mainActiveState,
 * and cancels it whenever the lifecycle drops below that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ZappAppComponent.launchCallBackObserver(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
) {
    // Throws if the fragment has no view yet, and suspends until that view is destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        callBackObserverBlock()
    }
}
