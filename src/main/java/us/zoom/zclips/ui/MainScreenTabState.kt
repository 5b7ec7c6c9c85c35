/*
 * Reads the tab state through getTabState on each call, so callers see the current value rather
 * than a copy.
 */
package us.zoom.zclips.ui

import androidx.compose.runtime.State
import us.zoom.proguard.RecordingTabsState

internal class MainScreenTabState(
    private val tabState: State<RecordingTabsState>,
) : Function0<RecordingTabsState> {
    override fun invoke(): RecordingTabsState {
        return getTabState(tabState)
    }
}
