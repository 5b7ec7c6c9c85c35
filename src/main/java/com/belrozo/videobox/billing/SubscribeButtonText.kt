/*
 * Composable label for the subscribe button that picks the annual or monthly trial length from the
 * current UI state, then shows a free-trial offer when that length is positive and an upgrade
 * prompt otherwise.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import us.zoom.proguard.SubscriptionUiState

import us.zoom.videomeetings.R

class SubscribeButtonText(
    private val isAnnualSelected: Boolean,
    private val uiState: State<SubscriptionUiState>
) {
    @Composable
    operator fun invoke(scope: RowScope)
{
    // Reading uiState.value during composition makes the label recompose when the state changes.
    val trialDays = if (isAnnualSelected) {
        uiState.value.annualTrialDays
    } else {
        uiState.value.monthlyTrialDays
    }
    Text(text = when{
        // Zero or negative days fall to the upgrade text; for example, 7 annual days with annual
        // selected gives the trial string formatted with 7.
        trialDays > 0 -> stringResource(R.string.zm_subscription_start_free_trial_501873, trialDays)
        else -> stringResource(id = R.string.zm_subscription_upgrade_now_501873)
    }, color = colorResource(id = R.color.zm_v1_white), fontSize = 17.sp, fontWeight = FontWeight(700), textAlign = TextAlign.Center, style =  MaterialTheme.typography.bodyMedium)
}
}
