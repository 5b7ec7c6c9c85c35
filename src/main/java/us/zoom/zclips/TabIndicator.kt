/*
 * Draws the tab row's selection indicator: a box offset to the slot of the selected tab, inset by
 * 5dp, filling that slot and outlined with a 2dp red border rounded by 5dp. The index comes
 * through readSelectedTab from the same state that TabItems writes on click.
 */
package us.zoom.zclips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/* ------- Tab Indicator Class */
@OptIn(ExperimentalMaterial3Api::class)
class TabIndicator(
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        tabPositions: List<TabPosition>
    ) {
        Box(
            modifier = TabRowDefaults.run {
                // The selected index must lie within tabPositions or the lookup throws; padding
                // comes before fillMaxSize and border, so the border sits inside the inset.
                Modifier.tabIndicatorOffset(
                    currentTabPosition = tabPositions[readSelectedTab(selectedTab)]
                )
            }.padding(all = 5.dp)
                .fillMaxSize()
                .border(
                    border = BorderStroke(width = 2.dp, color = Color.Red),
                    shape = RoundedCornerShape(size = 5.dp)
                )
        )
    }
}
