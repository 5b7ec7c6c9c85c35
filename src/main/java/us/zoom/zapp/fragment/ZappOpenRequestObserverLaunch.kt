/*
 * Runs collectOpenRequests only while the fragment's view lifecycle is at least mainActiveState,
 * starting a fresh collection after each restart.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ZappAppComponent.launchOpenRequestObserver(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
) {
    // Suspends the caller until the view lifecycle is destroyed.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectOpenRequests()
    }
}
