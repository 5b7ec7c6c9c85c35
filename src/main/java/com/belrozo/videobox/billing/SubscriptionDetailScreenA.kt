/*
 * Builds the Compose subscription detail screen and its plan picker, plus design-time previews.
 * Each preview wraps a fixed SubscriptionUiState (error, loading, plan prices, trial days) in a
 * MutableStateFlow, collects it as State and passes it with no-op callbacks to
 * SubscriptionDetailScreenA. That entry point resolves dimensions and hands the state and
 * callbacks to SubscriptionDetailScreenContent under AppTheme. SelectPlansA reads the shared State
 * to mark which of two plan rows is selected and sends row and button clicks to the caller's
 * lambdas, so the selection changes only when the caller updates the state. LoadingView draws its
 * content and triggers the API callback from an effect.
 */
package com.belrozo.videobox.billing

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

@Preview(showBackground = true)
@Composable
fun ErrorScreenA() {

    // The five lambdas fill onCallApi, onAnnualClicked, onMonthlyClicked, onSubscribeClicked and
    // onBackPressed in that order, and only isError is set, so every other field keeps its
    // SubscriptionUiState default.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                isError = true
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true)
@Composable
fun LoadingScreenA() {
    // Same call shape as the error preview, with isLoading = true as the only field that differs
    // from the defaults.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                isLoading = true
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true)
@Composable
fun SelectPlanScreenA() {
    // Plan preview with both trial-day counts set explicitly to 0, the no-trial case that the
    // free-trial preview is set against.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                annualPriceText = "$99.99",
                monthlyTrialDays = 0,
                annualTrialDays = 0,
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SelectPlanScreenDarkA() {
    // Night-mode rendering of the plan preview; the trial-day fields are left out, so they take
    // the SubscriptionUiState defaults rather than the explicit 0 used in the light preview.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                annualPriceText = "$99.99",
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * Nonzero monthly and annual trial days here (7 and 30) show the free-trial variant, while the
 * plain plan previews pass 0 for both.
 */
@Preview(showBackground = true)
@Composable
fun SelectPlanScreenHasFreeTrialA() {
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                annualPriceText = "$99.99",
                monthlyTrialDays = 7,
                annualTrialDays = 30,
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun ErrorSmallScreenA() {
    // Same state as ErrorScreenA, rendered on the Nexus 5 device profile so the error layout can
    // be checked at that size.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                isError = true
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun SelectPlanSmallScreenA() {
    // Same state as SelectPlanScreenA, rendered on the Nexus 5 device profile.
    SubscriptionDetailScreenA(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                annualPriceText = "$99.99",
                monthlyTrialDays = 0,
                annualTrialDays = 0,
            )
        ).collectAsState(),
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * Draws a card holding one selectable row per plan and a subscribe button below it in a
 * ConstraintLayout. It never changes the selection itself: a row click only calls onAnnualClicked
 * or onMonthlyClicked, and the highlighted row follows onUiStateChanged.value.isAnnualSelected on
 * the next recomposition.
 */
@Composable
fun SelectPlansA(
    onUiStateChanged: State<SubscriptionUiState>,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(id = R.dimen.zm_margin_medium))
    ) {
        val (monthlyCard, subscribeButton) = createRefs()
        val smallPadding = dimensionResource(id = R.dimen.zm_margin_small)
        val normalPadding = dimensionResource(id = R.dimen.zm_margin_normal)
        val normalHeight = dimensionResource(id = R.dimen.zm_item_height_normal)
        // Computed from the current monthlyPrice and annualPrice on every recomposition of this
        // scope, and reading .value here also subscribes the scope to state changes.
        val discountPercent =
            DiscountCalculator.percent(
                onUiStateChanged.value.monthlyPrice,
                onUiStateChanged.value.annualPrice
            )
        // The resource is formatted with the percent and a literal % is appended, so a returned 17
        // yields that formatted string followed by %.
        val discount =
            stringResource(id = R.string.zm_subscription_btn_pro_discount_287238, discountPercent) + "%"
        // Read once here and passed to the trial button text, while the rows below read
        // isAnnualSelected again directly from the State.
        val isAnnual = onUiStateChanged.value.isAnnualSelected

        val annual = stringResource(id = R.string.zm_subscription_annual_501873)
        val monthly = stringResource(id = R.string.zm_subscription_monthly_501873)
        Column(
            modifier = Modifier
                .constrainAs(monthlyCard, SelectPlansAConstrainBtnSubscribe(subscribeButton, normalPadding))
                .clip(RoundedCornerShape(smallPadding))
                .background(color = MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                Modifier.selectableGroup(),
                verticalArrangement = Arrangement.Top
            ) {
                // Annual is listed first, so it is the top row, and rows are told apart only by
                // comparing their label text with annual.
                listOf(
                    annual,
                    monthly
                ).forEach { text ->
                    val isClickedOnAnnualPlan = text == annual
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen.zm_margin_64dp))
                            .selectable(
                                selected = if (onUiStateChanged.value.isAnnualSelected) {
                                    text == annual
                                } else {
                                    text == monthly
                                },
                                enabled = true,
                                role = Role.RadioButton,
                                onClick =
                                if (isClickedOnAnnualPlan) {
                                    onAnnualClicked
                                } else {
                                    onMonthlyClicked
                                }
                            )
                    ) {
                        // Receives both labels plus isClickedOnAnnualPlan and the discount text,
                        // so the row content can tell which plan it is drawing.
                        SelectPlansAConstraintContent(
                            onUiStateChanged,
                            text,
                            annual,
                            monthly,
                            normalPadding,
                            smallPadding,
                            isClickedOnAnnualPlan,
                            discount
                        )
                    }
                }
            }
        }

        // Placed against the card through the shared refs, and its click goes straight to
        // onSubscribeClicked with no plan argument, so the chosen plan has to come from the
        // caller's state.
        TextButton(
            onClick = onSubscribeClicked,
            modifier = Modifier
                .constrainAs(
                    subscribeButton,
                    SelectPlansAConstrainItem(normalPadding, monthlyCard, normalHeight)
                ),
            enabled = true,
            shape = RoundedCornerShape(normalPadding),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        ) {
            // TrialButtonText runs with the SelectPlansATrialButtonText object as its receiver,
            // built from the isAnnual value read above and the same State.
            with(SelectPlansATrialButtonText(isAnnual, onUiStateChanged)) { TrialButtonText() }
        }
    }
}

/**
 * Themed entry point: reads dimension resources, then hands all state and callbacks to the content
 * composable under the app theme.
 */
@Composable
fun SubscriptionDetailScreenA(
    onUiStateChanged: State<SubscriptionUiState>,
    onCallApi: () -> Unit,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Dimensions are resolved here, outside AppTheme, and passed down as plain Dp values.
    val normalPadding: Dp = dimensionResource(R.dimen.zm_margin_normal)
    val bigPadding: Dp = dimensionResource(R.dimen.zm_margin_32dp)
    val biggestPadding: Dp = dimensionResource(R.dimen.zm_margin_largest)
    val navigatorBarHeight: Dp = dimensionResource(R.dimen.zm_view_height_40dp)

    AppTheme {
        Surface(color = MaterialTheme.colorScheme.background) {
            // Arguments are positional, so their order must match
            // SubscriptionDetailScreenContent's parameters; here onMonthlyClicked comes before
            // onAnnualClicked, the reverse of this function's own parameter list.
            SubscriptionDetailScreenContent(
                navigatorBarHeight,
                onBackPressed,
                biggestPadding,
                bigPadding,
                normalPadding,
                onUiStateChanged,
                onCallApi,
                modifier,
                onMonthlyClicked,
                onAnnualClicked,
                onSubscribeClicked
            )
        }
    }
}

@Composable
internal fun LoadingView(loadingContent: @Composable (() -> Unit), callApi: () -> Unit) {
    // The content is emitted before the effect is registered, and the effect's coroutine starts
    // after composition; because callApi is not a suspend function, it runs to completion on that
    // coroutine once started.
    loadingContent()
    // Once per showing of the loading view, not on every recomposition.
    LaunchedEffect(Unit) { callApi() }
}
