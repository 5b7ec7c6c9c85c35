/*
 * Suspends until the fragment's view lifecycle is destroyed, cancelling context collection below
 * the given state and starting it again each time that state is reached.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * LifeCycle RepeatOnLifecycle 调用 `collectContextFlow` 方法
 */
suspend fun ZappLauncherComponent.launchContextCollection(fragment: Fragment, mainActiveState: Lifecycle.State) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectContextFlow()
    }
}
