package com.belrozo.videobox.billing

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Several stringResource calls below pass format arguments. This suppresses the lint check that
 * compares those arguments with the placeholders in the string resources.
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
    // These dimensions are resolved once per composition and reused, so spacing changes belong in
    // the dimen resources rather than at each call site.
    val normalMargin = dimensionResource(id = R.dimen.zm_v1_margin)
    val bigMargin = dimensionResource(id = R.dimen.zm_v1_big_margin)
    val bigMargin24dp = dimensionResource(id = R.dimen.zm_v1_big_margin_24dp)
    val headerHeight = dimensionResource(id = R.dimen.zm_subscription_screen_b_header_height)
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(headerHeight)
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.zm_v1_gray_F500)
                )
        ) {
            // The icon's content description is null, so the button gives screen readers no label
            // of its own.
            IconButton(onClick = onBackPressed) {
                Icon(
                    painter = painterResource(id = R.drawable.zm_subscription_detail_back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(42.dp)
                        .padding(13.dp),
                    tint = colorResource(id = R.color.zm_v1_white)
                )
            }
            // The end padding equals the header height to offset the back button on the left. This
            // keeps the title near the middle of the full row, provided the button is about as
            // wide as the header is tall.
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
                // In the trial state the title depends on freeTrialCount, otherwise on trialCount.
                // Either count above zero shows the free-trial title. Zero or a negative count
                // falls back to the plain subscription title.
                val titleText = if (onUiStateChanged.value.isTrial) {
                    stringResource(
                        id = if (onUiStateChanged.value.freeTrialCount > 0) {
                            R.string.zm_subscription_plan_free_trial_738041
                        } else {
                            R.string.zm_subscription_title_378649
                        }
                    )
                } else {
                    stringResource(
                        id = if (onUiStateChanged.value.trialCount > 0) {
                            R.string.zm_subscription_plan_free_trial_738041
                        } else {
                            R.string.zm_subscription_title_378649
                        }
                    )
                }
                Text(
                    text = titleText,
                    fontSize = 18.sp,
                    style = MaterialTheme.typography.bodyMedium,
                    color = colorResource(id = R.color.zm_v1_white)
                )
            }
        }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Inside verticalScroll the height constraint is unbounded, so only the width part of
            // fillMaxSize has an effect here. The layout height comes from its constrained
            // children.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // The destructuring order only names the refs. Placement comes entirely from each
                // constrainAs block below, so renaming or reordering here does not move anything.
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
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .constrainAs(subscriptionLimits) {
                            // Linking both the top and the bottom to the parent centres the card
                            // row vertically. Every other text is positioned relative to this row,
                            // so changing these two links moves the whole screen.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                ) {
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
                Text(
                    text = stringResource(id = R.string.zm_subscription_save_percent_338475, onUiStateChanged.value.savePercent),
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
                            // The badge's bottom meets the card's top, so it appears as a tab
                            // sitting on the card. Its rounded top corners and square bottom
                            // corners depend on that contact.
                            bottom.linkTo(subscriptionLimits.top)
                            centerHorizontallyTo(subscriptionLimits)
                        }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_you_pay, onUiStateChanged.value.yearToYearCurrency.toString()),
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_grayscale_white),
                    modifier = Modifier.constrainAs(tvYouPayInDollar) {
                        centerHorizontallyTo(subscriptionLimits)
                        // This is an inset from the card's top edge, so the text overlays the card
                        // rather than sitting below it.
                        top.linkTo(subscriptionLimits.top, bigMargin24dp)
                    }

                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_single_per_month), style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    modifier = Modifier.constrainAs(
                        tvSinglePerMonth
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        // This text stacks 3dp under the "you pay" line. If that line's anchor
                        // moves, this one moves with it.
                        top.linkTo(tvYouPayInDollar.bottom, 3.dp)
                    }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_single_per_month), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvMonthlyPrice
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        // Anchored 24dp up from the card's bottom edge, this also overlays the
                        // card. It is independent of the texts anchored to the top.
                        bottom.linkTo(subscriptionLimits.bottom, bigMargin24dp)
                    }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_single_per_month), style = MaterialTheme.typography.bodyMedium,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_white),
                    modifier = Modifier.constrainAs(
                        tvAutoRenew
                    ) {
                        centerHorizontallyTo(subscriptionLimits)
                        // This starts the chain below the card: auto-renew, auto-renew monthly,
                        // cancel anytime, commercial, commercial monthly, then the button column.
                        // Each element links to the previous one's bottom, so removing one
                        // requires relinking the next.
                        top.linkTo(subscriptionLimits.bottom, bigMargin)
                    }
                )
                Text(
                    text = stringResource(id = R.string.zm_subscription_auto_renew, onUiStateChanged.value.trialMonthlyPrice.toString()),
                    style = MaterialTheme.typography.bodyMedium,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.zm_v1_grayscale_white),
                    modifier = Modifier.constrainAs(tvAutoRenewMonthly) {
                        centerHorizontallyTo(subscriptionLimits)
                        top.linkTo(tvAutoRenew.bottom, 3.dp)
                    }
                )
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
                        // This link uses the normal margin, while the commercial block below uses
                        // the big margin. That larger gap separates the renewal group from the
                        // commercial group.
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
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Bottom,
                    modifier = Modifier
                        .constrainAs(bottomLayout) {
                            // The button column sits directly under the last commercial line, with
                            // no margin. Any gap comes from the row's height and bottom alignment.
                            top.linkTo(tvCommercialMonthly.bottom)
                            centerHorizontallyTo(subscriptionLimits)
                        }
                ) {
                    // Within the fixed 328dp width, the two buttons split the space by weight in a
                    // 1 : 1.32 ratio. That gives roughly 328 / 2.32 ≈ 141dp for monthly and ≈
                    // 187dp for annual. The 100dp height with bottom alignment leaves about 40dp
                    // of space above the 60dp buttons.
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
                            Text(
                                text = stringResource(id = R.string.zm_subscription_monthly),
                                style = MaterialTheme.typography.bodyMedium,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                color = colorResource(id = R.color.zm_v1_white),
                                modifier = Modifier.semantics { contentDescription = "MONTHLY" }
                            )
                        }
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
                            // The bold grape text on the white container mirrors the colours of
                            // the continue button below, tying the annual choice to it visually.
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
                    // The top padding is applied inside the 56dp height. The visible button is
                    // therefore 56dp minus normalMargin tall, and that same margin becomes the gap
                    // under the plan buttons.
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
