/*
 * Renders the subscribe button label in a Row, choosing a free-trial or an upgrade message. The
 * selected plan is fixed per instance. The trial days come from the annual or monthly field of the
 * current UI state, read from onUiStateChanged on each composition.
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

/**
 * 订阅按钮文本
 * @param isAnnualSelected 是否选择了年度计划
 * @param onUiStateChanged 界面状态
 */
internal class SelectPlansATrialButtonText(
    private val isAnnualSelected: Boolean,
    private val onUiStateChanged: State<SubscriptionUiState>
) {
    /**
     * 有免费试用天数时显示开始试用，否则显示立即升级
     */
    @Composable
    fun RowScope.TrialButtonText() {
        val uiData = onUiStateChanged.value

        // A changed plan selection only shows once the caller creates a new instance, since
        // isAnnualSelected cannot change afterwards.
        val btnTitle = if (isAnnualSelected) {
            // 年度计划
            val freeTrialDay = uiData.annualTrialDays
            // Only a positive count shows trial text: 7 is formatted into the trial string, while
            // 0 or less falls back to upgrade.
            if (freeTrialDay > 0) {
                stringResource(R.string.zm_subscription_start_free_trial_501873, freeTrialDay)
            } else {
                stringResource(id = R.string.zm_subscription_upgrade_now_501873)
            }
        } else {
            // 月度计划
            val monthFreeTrialDay = uiData.monthlyTrialDays
            if (monthFreeTrialDay > 0) {
                stringResource(R.string.zm_subscription_start_free_trial_501873, monthFreeTrialDay)
            } else {
                stringResource(id = R.string.zm_subscription_upgrade_now_501873)
            }
        }
        // Colour, size and weight are passed explicitly, so they override the bodyMedium style's
        // values.
        Text(
            text = btnTitle,
            color = colorResource(id = R.color.zm_v1_white),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
