/*
 * Restarts action-sheet collection each time the fragment's view lifecycle reaches the given
 * state, and cancels it when the lifecycle drops below that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun observeActionSheet(fragment: Fragment, state: Lifecycle.State, component: ZappAppComponent) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        collectActionSheetActions(component)
    }
}
