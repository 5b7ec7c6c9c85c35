/*
 * Emits one Material3 Tab per RecordingTab, each in its own top-aligned Row, and marks the tab at
 * selectedIndex as selected. Clicks go through a ZClipsRecordingScrollableTabClick that passes the
 * index and tab back to onClickTab.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import us.zoom.videomeetings.R
import us.zoom.zclips.ui.RecordingTab

internal class ZClipsRecordingScrollableTabRow(
    private val tabs: List<RecordingTab>,
    private val selectedIndex: Int,
    private val onClickTab: (Int, RecordingTab) -> Unit,
    private val tabPadding: Dp,
    private val tabFontSize: TextUnit
) {
    @Composable
    operator fun invoke(){
        tabs.forEachIndexed { index, tab ->
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Tab(
                    selected = index == selectedIndex,
                    onClick = remember(onClickTab, index, tab) {
                        ZClipsRecordingScrollableTabClick(onClickTab, index, tab)
                    },
                    selectedContentColor = colorResource(R.color.zm_v1_white),
                    unselectedContentColor = colorResource(R.color.zm_v1_white_alpha50)
                ) {
                    ZClipsRecordingScrollableTabLabel(tabPadding, tab, tabFontSize).invoke(this)
                }
            }
        }
    }
}
