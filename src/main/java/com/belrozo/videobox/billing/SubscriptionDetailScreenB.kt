/*
 * Draws a subscription plan picker in Jetpack Compose, in two overloads that share one name. The
 * internal overload is a full page with a header, price lines around a card, and plan and continue
 * buttons. The public overload shows only SelectPlansB's monthly/annual toggle with a discount
 * badge. Every screen reads a State<SubscriptionUiState> during composition, so a new state value
 * recomposes it, and none of them writes the state. The previews wrap a fixed SubscriptionUiState
 * in a MutableStateFlow, turn it into State with collectAsState, and reach an overload by argument
 * order, since the internal one takes a Modifier first.
 */
package com.belrozo.videobox.billing

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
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

/**
 * Internal full-page variant: a fixed header, then a scrolling ConstraintLayout whose price texts
 * are all centered on the subscriptionLimits card, followed by the plan and continue buttons. The
 * annotation turns off lint's format-argument check for the stringResource calls below that pass
 * arguments. Its first parameter is a Modifier, so a call that passes the state as the first
 * positional argument reaches the public overload instead.
 */
@SuppressLint("StringFormatInvalid")
@Composable
internal fun SubscriptionDetailScreenB(
    modifier: Modifier = Modifier,
    onCallApi: () -> Unit = {},
    onBackPressed: () -> Unit = {},
    onUiStateChanged: State<SubscriptionUiState>,
    onMonthlyClicked: () -> Unit = {},
    onAnnualClicked: () -> Unit = {},
    onSubscribeClicked: () -> Unit = {},
) {
    // These are resolved once per composition and reused across the header, card and buttons.
    // bigMargin24dp reads its own resource and is not derived from bigMargin.
    val normalMargin = dimensionResource(id = R.dimen.zm_v1_margin)
    val bigMargin = dimensionResource(id = R.dimen.zm_v1_big_margin)
    val bigMargin24dp = dimensionResource(id = R.dimen.zm_v1_big_margin_24dp)
    val headerHeight = dimensionResource(id = R.dimen.zm_subscription_screen_b_header_height)
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The bar's height is headerHeight, and the same value pads the title column's end, so
        // changing that resource moves both the bar and the title.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(headerHeight)
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.zm_v1_gray_F500)
                )
        ) {
            // Taps go straight to onBackPressed. The icon is drawn at 42dp with 1dp padding and
            // tinted white, so the tint replaces the drawable's own colors.
            IconButton(onClick = onBackPressed) {
                Icon(
                    painter = painterResource(id = R.drawable.zm_subscription_detail_back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .padding(1.dp),
                    tint = colorResource(id = R.color.zm_v1_white)
                )
            }
            // This column fills the width left after the back button. Its end padding of
            // headerHeight narrows the area the title centers in, which shifts the title toward
            // the start by half that amount; with a 56dp headerHeight the shift would be 28dp.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = headerHeight
                    )
            ) {
                // The title follows the selected plan's free-trial days: above zero shows the
                // free-trial title. Zero or a negative count falls back to the plain subscription
                // title.
                val titleText = if (onUiStateChanged.value.isAnnualSelected) {
                    stringResource(
                        id = if (onUiStateChanged.value.annualTrialDays > 0) {
                            R.string.zm_subscription_plan_free_trial_738041
                        } else {
                            R.string.zm_subscription_title_378649
                        }
                    )
                } else {
                    // Only the selected plan's count is checked. With isAnnualSelected false,
                    // monthlyTrialDays 7 and annualTrialDays 0, this branch runs and the
                    // free-trial title appears.
                    stringResource(
                        id = if (onUiStateChanged.value.monthlyTrialDays > 0) {
                            R.string.zm_subscription_plan_free_trial_738041
                        } else {
                            R.string.zm_subscription_title_378649
                        }
                    )
                }
                // The explicit 18sp size overrides the size bodyMedium would give, while the style
                // still supplies the other text attributes.
                Text(
                    text = titleText,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colorResource(id = R.color.zm_v1_white)
                )
            }
        }
        // verticalScroll lets this column grow taller than the screen. Its children are measured
        // with unbounded height, so the content below decides how tall it is.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxSize takes the width here. Under the scroll the height bound is infinite, so
            // the height fill has no effect and the layout's height comes from its constrained
            // children.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // There are eleven references, one per constrained child below. Each child centers
                // horizontally on subscriptionLimits, and the vertical order exists only through
                // the top and bottom links between them.
                val (
                    subscriptionLimits,
                    tvSavePercent,
                    tvYouPayInDollar,
                    tvSinglePerMonth,
                    tvMonthlyPrice,
                    tvAutoRenew,
                    tvAutoRenewMonthly,
                    tvCancelAnytime,
                    tvCommercial,
                    tvCommercialMonthly,
                    bottomLayout
                ) = createRefs()
                // This row is the anchor for every other element. Its bounds include the card's
                // outer padding, so its top edge sits bigMargin above the visible card, and links
                // to subscriptionLimits.top measure from there.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .constrainAs(subscriptionLimits) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                ) {
                    // RoundedCornerShape with an Int takes a percent of the shorter side, so a
                    // card 96dp tall gets 9.6dp corners. The zero-width transparent border draws
                    // nothing.
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = colorResource(id = R.color.zm_v1_white),
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = normalMargin,
                                end = normalMargin,
                                top = bigMargin,
                                bottom = 0.dp
                            ),
                        shape = RoundedCornerShape(10),
                        border = BorderStroke(
                            width = 0.dp, color = Color.Transparent
                        )
                    ) {

                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // This Row has no children, so its height, and with it the card's, is
                            // the vertical padding alone. That padding is bigMargin24dp above and
                            // the same resource below.
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier.padding(
                                    start = dimensionResource(id = R.dimen.zm_subscription_row_margin_start),
                                    end = (dimensionResource(id = R.dimen.zm_v1_big_margin_24dp)),
                                    top = bigMargin24dp,
                                    bottom = (dimensionResource(id = R.dimen.zm_v1_big_margin_24dp)),
                                )
                            ) {
                            }
                        }
                    }
                }
                // The badge text comes from DiscountCalculator.percent, called with the monthly
                // price first and the annual price second, the same order SelectPlansB uses.
                // background comes before padding in the chain, so the grape fill also covers the
                // 10dp and 6dp padding, and only the top corners are rounded.
                Text(
                    text = stringResource(id = R.string.zm_subscription_save_percent_338475,
                        DiscountCalculator.percent(onUiStateChanged.value.monthlyPrice, onUiStateChanged.value.annualPrice)),
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 11.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .background(
                            color = colorResource(id = R.color.zm_v1_grape_100),
                            shape = RoundedCornerShape(topStart = 4.5.dp, topEnd = 4.5.dp)
                        )
                        .padding(
                            top = 6.dp,
                            start = 10.dp,
                            end = 10.dp,
                            bottom = 6.dp,
                        )
                        .wrapContentSize(Alignment.Center)
                        .constrainAs(tvSavePercent) {
                            // The badge's bottom edge meets the anchor's top, which lies in the
                            // card's top padding, bigMargin above the visible white card.
                            bottom.linkTo(subscriptionLimits.top)
                            centerHorizontallyTo(subscriptionLimits)
                        }
                )
                // annualPriceText is inserted as given, with no number formatting here, unlike the
                // per-month figure below.
                Text(
                    text = stringResource(id = R.string.zm_subscription_you_pay, onUiStateChanged.value.annualPriceText),
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_grayscale_white),
                    modifier = Modifier.constrainAs(tvYouPayInDollar) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(subscriptionLimits.top, bigMargin24dp)
                    }

                )
                // The annual plan's price per month, worked out from the annual price.
                val annualPerMonth = onUiStateChanged.value.currencySymbol +
                    String.format("%.2f", onUiStateChanged.value.annualPrice / 12)
                // With currencySymbol "$" and a floating-point annualPrice of 99.99,
                // annualPerMonth is 99.99 / 12 = 8.3325, which formats to two places as "$8.33".
                // String.format without a Locale uses the default one, so some devices show a
                // comma separator, as in "$8,33".
                Text(
                    text = stringResource(id = R.string.zm_subscription_single_per_month, annualPerMonth), style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    modifier = Modifier.constrainAs(
                        tvSinglePerMonth
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        // This line hangs 3dp below the you-pay line, so it moves down when that
                        // line grows taller.
                        top.linkTo(tvYouPayInDollar.bottom, 3.dp)
                    }
                )
                // This text is anchored upward from the card's bottom edge by bigMargin24dp.
                // Nothing ties it to the two lines hanging from the card's top, so the card's
                // height alone sets the space between them.
                Text(
                    text = stringResource(id = R.string.zm_subscription_monthly_price_501873, onUiStateChanged.value.monthlyPriceText), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvMonthlyPrice
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        bottom.linkTo(subscriptionLimits.bottom, bigMargin24dp)
                    }
                )
                // This is the first line below the card, bigMargin under the anchor's bottom. It
                // fills the auto-renew resource with the annual price text.
                Text(
                    text = stringResource(id = R.string.zm_subscription_auto_renew, onUiStateChanged.value.annualPriceText), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvAutoRenew
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(subscriptionLimits.bottom, bigMargin)
                    }
                )
                // This reuses the same auto-renew resource, filled with the monthly price text, in
                // a smaller 12sp grey style.
                Text(
                    text = stringResource(id = R.string.zm_subscription_auto_renew, onUiStateChanged.value.monthlyPriceText),
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_grayscale_white),
                    modifier = Modifier.constrainAs(tvAutoRenewMonthly) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(tvAutoRenew.bottom, 3.dp)
                    }
                )
                // From here down, each text links its top to the previous one's bottom, forming a
                // single chain. Inserting a new line means relinking the element after it;
                // otherwise both would hang from the same edge.
                Text(
                    text = stringResource(id = R.string.zm_subscription_cancel_anytime), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvCancelAnytime
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(tvAutoRenewMonthly.bottom, normalMargin)
                    }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_commercial), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvCommercial
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        // This gap uses bigMargin where the neighbouring links use normalMargin,
                        // which sets the commercial lines apart from the cancel line.
                        top.linkTo(tvCancelAnytime.bottom, bigMargin)
                    }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_commercial_monthly), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvCommercialMonthly
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(tvCommercial.bottom, normalMargin)
                    }
                )
                // The button block hangs below the last text, so the ConstraintLayout, and with it
                // the scrollable height, grows to include it.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Bottom,
                    modifier = Modifier
                        .constrainAs(bottomLayout) {
                            top.linkTo(tvCommercialMonthly.bottom)
                            centerHorizontallyTo(subscriptionLimits)
                        }
                ) {
                    // Both buttons carry weights, so they split the full 328dp and SpaceEvenly has
                    // no leftover space to share. 328 / 2.32 gives the monthly button about
                    // 141.4dp and the annual button about 186.6dp, each including its normalMargin
                    // end padding. The 60dp buttons sit at the bottom of the 100dp row.
                    Row(
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Bottom,
                        modifier = Modifier
                            .width(328.dp)
                            .height(100.dp)
                    ) {
                        // Monthly button
                        Button(
                            colors = ButtonDefaults.elevatedButtonColors(
                                containerColor = colorResource(id = R.color.zm_v1_white).copy(
                                    alpha = 0.10f
                                )
                            ),
                            shape = RoundedCornerShape(8.dp),
                            onClick = {
                                onMonthlyClicked()
                            },
                            contentPadding = PaddingValues(6.dp),
                            modifier = Modifier
                                .weight(1f)
                                .height(60.dp)
                                .padding(end = normalMargin)
                        ) {
                            // The semantics label "MONTHLY" is a literal, not a string resource,
                            // so it is the same in every locale.
                            Text(
                                text = stringResource(id = R.string.zm_subscription_monthly),
                                style = MaterialTheme.typography.bodyMedium,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                color = colorResource(id = R.color.zm_v1_white),
                                modifier = Modifier.semantics { contentDescription = "MONTHLY" }
                            )
                        }
                        // The annual button's white fill and grape label are fixed; neither
                        // button's look changes with isAnnualSelected.
                        Button(
                            colors = ButtonDefaults.elevatedButtonColors(
                                containerColor = colorResource(id = R.color.zm_v1_white)
                            ),
                            shape = RoundedCornerShape(8.dp),
                            onClick = {
                                onAnnualClicked()
                            },
                            modifier = Modifier
                                .weight(1.32f)
                                .height(60.dp)
                                .padding(end = normalMargin)
                        ) {
                            Text(
                                text = stringResource(id = R.string.zm_subscription_annual),
                                style = MaterialTheme.typography.bodyMedium,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                textAlign = TextAlign.Center,

                                color = colorResource(id = R.color.zm_v1_grape_100),
                            )
                        }
                    }
                    // Padding applied after height sits inside the 56dp, so the visible button is
                    // 56dp minus normalMargin tall; a 16dp margin would leave 40dp. The tap is
                    // forwarded to onSubscribeClicked.
                    Button(
                        colors = ButtonDefaults.elevatedButtonColors(
                            containerColor = colorResource(id = R.color.zm_v1_grape_100)
                        ),

                        shape = RoundedCornerShape(8.dp),
                        onClick = {
                            onSubscribeClicked()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(
                                start = normalMargin,
                                end = normalMargin,
                                bottom = 0.dp,
                                top = normalMargin
                            )


                    ) {
                        Text(
                            text = stringResource(id = R.string.zm_lbl_continue), style = MaterialTheme.typography.bodyMedium,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(700),
                            textAlign = TextAlign.Center,


                            color = colorResource(id = R.color.zm_v1_white),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The state goes in as the first positional argument, which a Modifier parameter cannot take, so
 * this call resolves to the public overload, not the internal one above.
 */
@Preview(showBackground = true)
@Composable
fun ErrorScreenB() {
    SubscriptionDetailScreenB(
        MutableStateFlow(SubscriptionUiState(isError = true)).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})
}


/**
 * Draws a two-part toggle: a grey pill row where one half shows the selected plan's label and the
 * other half is a transparent button that calls the callback for the other plan. A discount badge
 * sits above the toggle. The annual half is always at the start and the monthly half at the end.
 */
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
        // btnMonthly names the toggle row in both branches, so the badge can anchor to it
        // whichever plan is selected.
        val (btnMonthly, discountRate) = createRefs()
        // This is a vertical guideline at half the layout's width. The badge's start edge links to
        // it, which keeps the badge within the end half.
        val guideline = createGuidelineFromStart(0.5f)
        val bigMargin = dimensionResource(R.dimen.zm_margin_largest)
        val normalMargin = dimensionResource(R.dimen.zm_margin_normal)

        // The arguments follow the same order as in the internal screen: monthly price first,
        // annual second.
        val percent = DiscountCalculator.percent(
            onUiStateChanged.value.monthlyPrice,
            onUiStateChanged.value.annualPrice
        )
        val discountText = stringResource(R.string.zm_subscription_btn_pro_discount_287238, percent)
        // A literal percent sign is appended after the formatted resource string rather than
        // placed inside the resource.
        val percentText = "$discountText%"
        // This value picks which half is highlighted; a new state value recomposes the branch
        // below.
        val isSelectedAnnual = onUiStateChanged.value.isAnnualSelected

        // The badge's corner radius comes from a dimension resource and is used to clip the badge.
        val smallCornerShape = RoundedCornerShape(dimensionResource(R.dimen.zm_margin_small))

        // Annual selected: the highlighted label takes the start half, and the end half becomes
        // the monthly button.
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
                // Inside the Row, each child is measured against the width still left. So 0.5f
                // takes half, and the TextButton's fillMaxWidth(1f) takes all of the rest: in a
                // 320dp row, 160dp and 160dp.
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
                    // The empty label keeps the button blank, and its transparent background lets
                    // the row's grey show through, so this half reads as the unselected tab.
                    Text(text = "")
                }
                //endregion
            }
        } else {
            // Monthly selected: the order flips, so a blank button on the start half calls
            // onAnnualClicked and the highlighted monthly label fills the end.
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
                // This button is placed first so it claims the start half before the label is
                // measured.
                TextButton(
                    onClick = onAnnualClicked, modifier = Modifier
                        .height(dimensionResource(R.dimen.zm_text_normal_height))
                        .fillMaxWidth(0.5f)
                        .background(color = Color.Transparent),
                    enabled = true
                ) {
                    Text(text = "")
                }


                // fillMaxWidth() here takes whatever the blank button left, which is the end half.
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
                    // The badge sits normalMargin above the toggle row and ends bigMargin before
                    // the parent's end.
                    bottom.linkTo(btnMonthly.top, margin = normalMargin)
                    end.linkTo(parent.end, margin = bigMargin)
                    // The start links to the centre guideline, so with both ends constrained the
                    // badge is placed between the guideline and that end margin.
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
            // A single line with an ellipsis keeps long localized strings inside the fixed 18dp
            // badge height.
            Text(percentText, color = colorResource(R.color.zm_v1_white),
                fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        //endregion
    }
}

/**
 * Public overload: wraps SelectPlansB in AppTheme and a Surface with the theme's background
 * colour. Of the state, only isAnnualSelected and the two numeric prices reach what is drawn,
 * through SelectPlansB.
 */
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
    val normalMargin = dimensionResource(R.dimen.zm_margin_normal)
    val bigMargin = dimensionResource(R.dimen.zm_margin_32dp)
    val bigMargin24dp = dimensionResource(R.dimen.zm_margin_largest)
    val headerHeight = dimensionResource(R.dimen.zm_view_height_40dp)

    AppTheme {
        Surface(
            color = MaterialTheme.colorScheme.background,
        ) {
            // The arguments are passed positionally in SelectPlansB's order: state, monthly,
            // annual, subscribe. That differs from this function's own parameter order, so
            // reordering them would swap the monthly and annual actions.
            SelectPlansB(
                onUiStateChanged,
                onMonthlyClicked,
                onAnnualClicked,
                onSubscribeClicked
            )
        }
    }
}

/*
Preview
 */


@Preview(device = "id:Nexus 5", name = "NEXUS_5", showBackground = true)
@Composable
fun ErrorSmallScreenB() {
    // Shows the same error state as ErrorScreenB, rendered on the Nexus 5 preview device to check
    // a small screen.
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
    // Previews the loading state; like the error previews, it resolves to the public overload.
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
    // Only the text fields and trial days are set. monthlyPrice and annualPrice keep their
    // SubscriptionUiState defaults, and the badge percent is computed from those numbers, not from
    // the "$9.99" and "$99.99" texts.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                monthlyTrialDays = 0,
                annualPriceText = "$99.99",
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
    // uiMode night renders this preview under the system dark configuration; the trial days keep
    // their defaults.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                annualPriceText = "$99.99"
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
    // Trial days of 7 and 30 are set, but SelectPlansB, which this overload draws, reads neither
    // count. The title rule that uses them is in the internal screen.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                monthlyTrialDays = 7,
                annualPriceText = "$99.99",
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
    // Shows the same state as SelectPlanScreenB, on the Nexus 5 preview device.
    SubscriptionDetailScreenB(
        MutableStateFlow(
            SubscriptionUiState(
                currencySymbol = "$",
                monthlyPriceText = "$9.99",
                monthlyTrialDays = 0,
                annualPriceText = "$99.99",
                annualTrialDays = 0
            )
        ).collectAsState(),
        onCallApi = {},
        onAnnualClicked = {},
        onMonthlyClicked = {},
        onSubscribeClicked = {},
        onBackPressed = {})

}
