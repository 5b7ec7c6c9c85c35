/*
 * Supplies row content for a bottom button, drawing the label from a text getter in zm_v1_white at
 * 16 sp with weight W600.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import us.zoom.videomeetings.R

class RecordingBottomButtonContent(
    private val onGetText: () -> String
): @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = onGetText(),
            color = colorResource(id = R.color.zm_v1_white),
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }
}
