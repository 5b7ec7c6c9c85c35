/*
 * Sends page state to a PageStateCollector only while the view lifecycle is at least
 * mainActiveState, suspending until that lifecycle is destroyed.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ZappAppComponent.observeUIViewModel(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        uiViewModel?.pageStateFlow()?.collect(PageStateCollector(this@observeUIViewModel))
    }
}
