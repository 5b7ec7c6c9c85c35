/*
 * Draws the recording tab strip. On each composition it reads RecordingTabsState from
 * onGetUIState. It then places the tabs in a full-width ScrollableTabRow whose own colors,
 * indicator and divider are blanked. ZClipsRecordingScrollableTabRow draws the individual tabs and
 * their selected look.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import us.zoom.proguard.RecordingTabsState
import us.zoom.zclips.ui.RecordingTab

internal class ZClipsRecordingScrollableTabContent(
    private val onGetUIState: () -> RecordingTabsState,
    private val modifier: Modifier,
    private val tabPadding: Dp,
    private val tabFontSize: TextUnit,
    private val onClickTab: (Int, RecordingTab) -> Unit
) {
    @Composable
    operator fun invoke(){
        // The state is read inside the composable, so tabs and selectedIndex match whatever
        // onGetUIState returns at this recomposition.
        val recordingScrollableTabState = onGetUIState()
        val tabs = recordingScrollableTabState.tabs
        val selectedIndex = recordingScrollableTabState.selectedIndex
        for (tab in tabs) {
            Text(
                modifier = Modifier.padding(horizontal = tabPadding),
                text = stringResource(tab.titleRes),
                fontSize = tabFontSize,
            )
        }

        val localModifier = modifier.fillMaxWidth()
        // Transparent colors and empty indicator and divider lambdas keep the row itself from
        // painting anything. Selection shows through the per-tab content colors, and zero edge
        // padding puts the first tab flush with the start.
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            modifier = localModifier,
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            edgePadding = 0.dp,
            indicator = {},
            divider = {}
        ){
            ZClipsRecordingScrollableTabRow(tabs, selectedIndex, onClickTab, tabPadding, tabFontSize).invoke()
        }
    }
}
