/*
 * Draws the plan-selection screen and its monthly plan card with Jetpack Compose.
 * SelectPlansContent opens a full-size, padded ConstraintLayout and hands the state holder and all
 * three click callbacks to SubscriptionPeriodConstraintLayoutContent, which places the cards and
 * the button. SubscriptionMonthlyLayoutContent extends ConstraintLayoutScope, so it can only be
 * called inside a ConstraintLayout, where it creates and constrains its own references. It reads
 * monthlyPriceText from the State during composition, so a new state value recomposes the price
 * line.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import us.zoom.videomeetings.R

import us.zoom.proguard.SubscriptionUiState

/**
 * The plan sheet's content: the annual and monthly cards and the subscribe button, laid out by
 * [SubscriptionPeriodConstraintLayoutContent].
 */
@Composable
internal fun SelectPlansContent(
    onUiStateChanged: State<SubscriptionUiState>,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // fillMaxSize comes before padding, so the layout takes the whole available area and its
    // children are inset by zm_margin_medium on every side.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(id = R.dimen.zm_margin_medium)),
    ) {
        // The State object is passed as it is, not its value, so nothing is read from it at this
        // level.
        SubscriptionPeriodConstraintLayoutContent(onUiStateChanged, onAnnualClicked, onMonthlyClicked, onSubscribeClicked)
    }
}

/**
 * The monthly card: "<month> (current plan)" and the monthly price, with a check mark while the
 * monthly plan is selected. Its caller reads the state, so the check mark and texts follow the
 * selection.
 */
@Composable
internal fun ConstraintLayoutScope.SubscriptionMonthlyLayoutContent(
    isAnnualSelected: Boolean,
    normalMargin: Dp,
    month: String,
    onUiStateChanged: State<SubscriptionUiState>
) {
        // Both references are created on every composition, including when the check mark is not
        // drawn and its reference has no constraints to hold.
        val (checkIcon, plans) = createRefs()
        // the check mark is only shown while the monthly plan is selected
        if (!isAnnualSelected) {
            Image(
                painterResource(R.drawable.ic_subscriptiopn_checkmark), null,
                modifier = Modifier.constrainAs(checkIcon) {
                    // The check mark keeps normalMargin from the parent's end edge, opposite the
                    // text column at the start.
                    end.linkTo(parent.end, margin = normalMargin)
                    // A bias of 0 pins the icon to the top instead of centring it between the top
                    // and bottom edges.
                    linkTo(parent.top, parent.bottom, bias = 0.0f)
                }
            )
        }

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.constrainAs(plans) {
                // A bias of 0 puts the column at the start edge plus normalMargin; a bias of 0.5
                // would centre it across the width.
                linkTo(parent.start, parent.end, startMargin = normalMargin, bias = 0.0f)
                // As with the check mark, a bias of 0 keeps the column at the top, so the text and
                // icon line up along the top edge.
                linkTo(parent.top, parent.bottom, bias = 0.0f)
            }
        ) {
            //<month> (<current plan>)
            Text(
                text = month +
                        " (${stringResource(id = R.string.zm_subscription_period_current_plan_738041)})",
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(dimensionResource(id = R.dimen.zm_margin_smallest))
            )

            //monthly price
            Text(
                text = stringResource(
                    id = R.string.zm_subscription_monthly_price_501873,
                    onUiStateChanged.value.monthlyPriceText
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.zm_margin_smallest),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                )
            )
        }
}
