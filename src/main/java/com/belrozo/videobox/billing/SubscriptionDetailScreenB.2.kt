package com.belrozo.videobox.billing

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

@Preview(showBackground = true)
@Composable
fun ErrorScreenB() {
    // Preview hosts build their own state: MutableStateFlow plus collectAsState gives the State
    // that SubscriptionDetailScreenB expects without a view model.
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isError = true)).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}


@Composable
fun SelectPlansB(onUiStateChanged: State<SubscriptionUiState>,
                onMonthlyClicked: () -> Unit,
                onAnnualClicked: () -> Unit,
                onSubscribeClicked: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(id = R.dimen.zm_margin_medium)),
    ) {
        // btnMonthly refers to the whole two-part toggle Row in either state, not just the monthly
        // side.
        val (btnMonthly, discountRate) = createRefs()
        // Vertical guideline at the horizontal midpoint; the discount badge's start is pinned to
        // it.
        val guideline = createGuidelineFromStart(0.5f)
        val bigMargin = dimensionResource(R.dimen.zm_margin_largest)
        val normalMargin = dimensionResource(R.dimen.zm_margin_normal)

        // The percent is computed from the numeric price values in the state, not from the
        // formatted price strings shown in the previews.
        val percent = PriceUtil.getDiscountPercent(
            onUiStateChanged.value.monthlyPriceValue,
            onUiStateChanged.value.annualPriceValue
        )
        // The percent is formatted into the localized string first; the '%' sign is appended
        // afterwards, outside the resource.
        val priceText = stringResource(R.string.zm_subscription_btn_pro_discount_287238, percent)
        val percentText = "$priceText%"
        val isSelectedAnnual = onUiStateChanged.value.isAnnualSelected

        val smallCornerShape = RoundedCornerShape(dimensionResource(R.dimen.zm_margin_small))

        // Both branches constrain the same ref btnMonthly with identical links, so the discount
        // badge stays anchored above the toggle whichever plan is selected.
        if (isSelectedAnnual) {
            Row(
                modifier = Modifier
                    .constrainAs(btnMonthly) {
                        top.linkTo(parent.top, margin = bigMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clip(RoundedCornerShape(50))
                    .background(color = Color.LightGray),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Annual selected: this highlighted half comes first and takes 0.5f of the Row
                // width, so the following transparent button fills the remaining right half.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(color = MaterialTheme.colorScheme.primaryContainer)
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(0.5f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.zm_subscription_annual_501873),
                        color = colorResource(R.color.zm_v1_white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                //region It makes button looks like a Tab
                TextButton(
                    onClick = onMonthlyClicked, modifier = Modifier
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(1f)
                        .background(color = Color.Transparent),
                    enabled = true
                ) {
                    // The button has no label of its own; its Row paints the pill, so the empty
                    // Text only satisfies the required content slot while the tap area switches to
                    // monthly.
                    Text(text = "")
                }
                //endregion
            }
        } else {
            Row(
                modifier = Modifier
                    .constrainAs(btnMonthly) {
                        top.linkTo(parent.top, margin = bigMargin)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .clip(RoundedCornerShape(50))
                    .background(color = Color.LightGray),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Monthly selected: the order flips, with the transparent annual button taking the
                // left half (0.5f of the Row) and the highlighted Column filling what is left.
                TextButton(
                    onClick = onAnnualClicked, modifier = Modifier
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(0.5f)
                        .background(color = Color.Transparent),
                    enabled = true
                ) {
                    Text(text = "")
                }


                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(color = MaterialTheme.colorScheme.primaryContainer)
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.zm_subscription_monthly_501873),
                        color = colorResource(R.color.zm_v1_white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

        }

        //region show discount
        Row(
            modifier = Modifier
                .constrainAs(discountRate) {
                    // The badge sits above the toggle, normalMargin clear of its top edge, and
                    // starts at the 0.5f guideline so it floats over the right half of the toggle.
                    bottom.linkTo(btnMonthly.top, margin = normalMargin)
                    end.linkTo(parent.end, margin = bigMargin)
                    start.linkTo(guideline)
                }
                .clip(smallCornerShape)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF084845),
                            Color(0xFF09A639),
                        )
                    )
                )
                .padding(4.dp, 0.dp, 4.dp, 0.dp)
                .fillMaxWidth(0.2f)
                .height(18.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            // One line with ellipsis so a long localized discount text cannot grow past the
            // badge's fixed 18.dp height.
            Text(percentText, color = colorResource(R.color.zm_v1_white),
                fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        //endregion
    }
}

@Composable
fun SubscriptionDetailScreenB(
    onUiStateChanged: State<SubscriptionUiState>,
    onCallApi: () -> Unit,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier

) {
    // These margins and headerHeight are resolved here but not passed down; only the plan selector
    // is drawn inside the theme.
    val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
    val bigMargin = dimensionResource(R.dimen.zm_margin_32dp)
    val bigMargin24dp = dimensionResource(R.dimen.zm_margin_largest)
    val headerHeight = dimensionResource(R.dimen.zm_view_height_40dp)

    BillingTheme {
        Surface(
            color = MaterialTheme.colorScheme.background,
        ) {
            // Only the monthly/annual selection callbacks and the subscribe callback are
            // forwarded; onCallApi, onBackPressed and modifier are not used by this screen.
            SelectPlansB(
                onUiStateChanged,
                onMonthlyClicked,
                onAnnualClicked,
                onSubscribeClicked
            )
        }
    }
}

@Composable
private fun LoadingContent(loadingContent: @Composable () -> Unit, callApi: () -> Unit) {

    // Runs both on every recomposition of this function, so callApi fires each time loadingContent
    // is recomposed alongside it.
    loadingContent()
    callApi()

}

/*
Preview
 */


@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun ErrorSmallScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isError = true)).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}

@Preview(showBackground = true)
@Composable
fun LoadingScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isLoading = true)).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}

@Preview(showBackground = true)
@Composable
fun SelectPlanScreenB() {
    // Both trial-day counts are zero here, unlike the free-trial preview, which sets 7 and 30
    // days.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyTrialDays = 0,
                annualPrice = "$99.99",
                annualTrialDays = 0
            )
        ).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun SelectPlanScreenDarkB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                annualPrice = "$99.99"
            )
        ).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})

}

@Preview(showBackground = true)
@Composable
fun SelectPlanScreenHasFreeTrialB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyTrialDays = 7,
                annualPrice = "$99.99",
                annualTrialDays = 30
            )
        ).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}

@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun SelectPlanSmallScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPrice = "$9.99",
                monthlyTrialDays = 0,
                annualPrice = "$99.99",
                annualTrialDays = 0
            )
        ).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})

}
