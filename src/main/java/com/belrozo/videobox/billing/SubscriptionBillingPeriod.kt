/*
 * Wires the subscription plan picker into the app theme and provides light and dark previews of
 * it. SelectPlans passes its state and three click callbacks unchanged to SelectPlansContent. The
 * previews feed it a fixed SubscriptionUiState wrapped in a MutableStateFlow and collected as
 * State.
 */
package com.belrozo.videobox.billing

import android.content.res.Configuration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.SubscriptionUiState

/**
 * Hosts the plan picker inside the app theme; the ui state arrives as Compose State, so
 * reading it here recomposes the content when the subscription state changes.
 */
@Composable
fun SelectPlans(
    onUiStateChanged: State<SubscriptionUiState>,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
) {
    AppTheme {
        // Surface fills with the background color of the scheme that AppTheme provides, behind the
        // plan picker.
        Surface(
            color = MaterialTheme.colorScheme.background,
        ) {
            SelectPlansContent(
                onUiStateChanged,
                onAnnualClicked,
                onMonthlyClicked,
                onSubscribeClicked
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun SelectPlanBottomSheet() {
    SelectPlans(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                monthlyTrialDays = 0,
                annualPriceText = "$99.99",
                annualTrialDays = 0,
            )
        ).collectAsState(),
        {},
        {},
        {},
    )
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SelectPlanBottomSheetDark() {
    // Same fixed state as the light preview; only the night ui mode differs.
    SelectPlans(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                monthlyTrialDays = 0,
                annualPriceText = "$99.99",
                annualTrialDays = 0,
            )
        ).collectAsState(),
        {},
        {},
        {},
    )
}
