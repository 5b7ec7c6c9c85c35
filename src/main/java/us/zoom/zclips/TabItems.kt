/*
 * Emits one Material 3 tab per title. A tab is marked selected when its index matches the shared
 * selected-tab state, and clicking it writes its index back to that state, which TabIndicator also
 * reads. Titles wrap to two lines and then end in an ellipsis.
 */
package us.zoom.zclips

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/* ------- Tab Items Class */
@OptIn(ExperimentalMaterial3Api::class)
class TabItems(
    private val titles: List<String>,
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke() {
        // Indices follow list order, so the first title is tab 0; duplicate titles still get
        // separate indices.
        titles.forEachIndexed { index, title ->
            Tab(
                selected = readSelectedTab(selectedTab) == index,
                onClick = {
                    writeSelectedTab(selectedTab, index)
                },
                selectedContentColor = Color.Gray,
                unselectedContentColor = Color.Blue,
                text = {
                    Text(
                        text = title,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            )
        }
    }
}
