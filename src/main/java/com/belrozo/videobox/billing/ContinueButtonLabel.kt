/*
 * Renders the continue button label as a RowScope extension, so it must be called from a Row-type
 * content lambda such as a button's.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ContinueButtonLabel(isAnnualSelected: Boolean) {
    Text(
        text = stringResource(id = us.zoom.videomeetings.R.string.zm_btn_continue),
        style = MaterialTheme.typography.bodyMedium,
        color = colorResource(
            if (isAnnualSelected) {
                us.zoom.videomeetings.R.color.zm_v1_white_600
            } else {
                us.zoom.videomeetings.R.color.zm_v1_gray_C600_alpha63
            }
        ),
        textAlign = TextAlign.Center,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}
