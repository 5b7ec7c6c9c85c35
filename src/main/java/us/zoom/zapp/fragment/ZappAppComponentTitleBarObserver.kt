/*
 * Sends title bar actions to a TitleBarActionCollector while the fragment's view lifecycle is at
 * least mainActiveState, restarting collection each time it returns.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ZappAppComponent.observeTitleBarViewModel(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        // A null view model or flow collects nothing.
        titleBarViewModel?.actionFlow()?.collect(TitleBarActionCollector(this@observeTitleBarViewModel))
    }
}
