/*
 * Reads the toolbar state through getToolbarState on each call, so the caller gets the value held
 * at that moment.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State
import us.zoom.proguard.ZClipsToolbarUIState

internal class MainScreenToolbarState(
    private val toolbarState: State<ZClipsToolbarUIState>,
) : Function0<ZClipsToolbarUIState> {
    override fun invoke(): ZClipsToolbarUIState {
        return getToolbarState(toolbarState)
    }
}
