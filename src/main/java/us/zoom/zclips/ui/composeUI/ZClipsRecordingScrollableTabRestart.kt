/*
 * Holds a modifier, a RecordingTabsState supplier and a callback taking a tab position and
 * RecordingTab. On each composable invocation it passes all three unchanged to
 * ZClipsRecordingScrollableTab.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.RecordingTabsState
import us.zoom.zclips.ui.RecordingTab

internal class ZClipsRecordingScrollableTabRestart(
    private val modifier: Modifier,
    private val onGetUIState: () -> RecordingTabsState,
    private val onClickTab: (position: Int, tab: RecordingTab) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ZClipsRecordingScrollableTab(modifier, onGetUIState, onClickTab)
    }
}
