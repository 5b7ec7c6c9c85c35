/*
 * Collects booleans only while the fragment's view lifecycle is at least the given state, and
 * starts again each time that state is reached.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ZappLauncherComponent.launchBooleanCollection(fragment: Fragment, mainActiveState: Lifecycle.State) {
    // viewLifecycleOwner throws if the fragment has no view yet, so call this only after the view
    // is created.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectBooleanFlow()
    }
}
