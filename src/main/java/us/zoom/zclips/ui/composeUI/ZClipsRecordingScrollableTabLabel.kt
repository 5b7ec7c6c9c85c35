/*
 * Draws one tab's title, looked up from tab.titleRes as a string resource, with horizontal padding
 * tabPadding and font size tabFontSize. Tab content calls it from inside a column and passes that
 * ColumnScope in.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import us.zoom.zclips.ui.RecordingTab

internal class ZClipsRecordingScrollableTabLabel(
    private val tabPadding: Dp,
    private val tab: RecordingTab,
    private val tabFontSize: TextUnit
) {
    @Composable
    fun invoke(scope: ColumnScope){
        Text(
            modifier = Modifier.padding(horizontal = tabPadding),
            text = stringResource(tab.titleRes),
            fontSize = tabFontSize,
        )
    }
}
