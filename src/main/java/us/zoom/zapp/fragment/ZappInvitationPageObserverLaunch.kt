/*
 * Keeps collectInvitationPages running only while the fragment's view lifecycle is at least
 * mainActiveState, cancelling and relaunching it as the state changes.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ZappAppComponent.launchInvitationPageObserver(
    fragment: Fragment,
    mainActiveState: Lifecycle.State,
) {
    // Throws if the fragment has no view yet.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectInvitationPages()
    }
}
