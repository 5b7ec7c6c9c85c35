/*
 * Builds a plan picker inside a caller's ConstraintLayout scope, with a title that names the
 * discount, an annual card, a monthly card and a subscribe button stacked top to bottom. Every
 * element reads the shared SubscriptionUiState, so a change in prices or selection recomposes the
 * whole stack. The selected card gets a border and drops its click handler. The other card stays
 * clickable and reports the tap through its callback, so the caller must update isAnnualSelected
 * for the highlight to move. The subscribe button's colors and label follow the same flag, and the
 * annual card's inner content comes from the private helper below.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.constraintlayout.compose.Dimension

import us.zoom.proguard.SubscriptionUiState

import us.zoom.videomeetings.R

/**
 * Must be called from a ConstraintLayout content lambda, because it creates its own refs and links
 * to that parent. It draws nothing outside the four constrained children.
 */
@Composable
internal fun ConstraintLayoutScope.SubscriptionPeriodConstraintLayoutContent(
    uiState: State<SubscriptionUiState>,
    onAnnualClicked: () -> Unit,
    onMonthlyClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // Four refs, one for each stacked element. The later constrainAs blocks refer to each other
    // through these, so all four must exist before any element is placed.
    val (title, annualButton, monthlyButton, subscribeButton) = createRefs()
    val padding8 = dimensionResource(id = R.dimen.zm_margin_small)
    val padding16 = dimensionResource(id = R.dimen.zm_margin_normal)
    val margin32 = dimensionResource(id = R.dimen.zm_margin_32dp)
    val subscribeHeight = dimensionResource(id = R.dimen.zm_item_height_normal)
    // One discount value feeds both the title and the annual badge, so the two always show the
    // same number.
    val discountPercent = DiscountCalculator.percent(
        uiState.value.monthlyPrice,
        uiState.value.annualPrice
    )
    // The percent sign is appended outside the localized string. With a discount of 20, the badge
    // reads the formatted resource followed by "%".
    val annualDiscountText = stringResource(id = R.string.zm_subscription_btn_pro_discount_287238,
        discountPercent) + "%"
    // Reading uiState.value during composition subscribes this function to the state, so toggling
    // the plan recomposes both cards and the button.
    val isAnnualSelected = uiState.value.isAnnualSelected
    val annualA11yLabel = stringResource(id = R.string.zm_subscription_annual_501873)
    val monthlyA11yLabel = stringResource(id = R.string.zm_subscription_monthly_501873)

    // The title heads the stack of title, cards and button: linked to the parent top, so the stack
    // is anchored at both ends.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier.constrainAs(title) {
            top.linkTo(parent.top)
            // The title's bottom links to the annual card's top, and the annual card's top links
            // back to the title. Each neighbour pair below is linked in both directions the same
            // way, from the title down to the subscribe button.
            bottom.linkTo(annualButton.top, margin = padding16)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    ) {
        Text(
            text = stringResource(R.string.zm_subscription_period_title_738041,
                discountPercent),
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // Both branches share the same constraints. The selected variant adds a border and no click
    // handler, so tapping the already-selected annual card does nothing.
    val annualButtonModifier = if (isAnnualSelected) {
        Modifier.constrainAs(annualButton) {
            start.linkTo(parent.start, margin = padding16)
            top.linkTo(title.bottom, margin = padding16)
            end.linkTo(parent.end, margin = padding16)
            bottom.linkTo(monthlyButton.top, margin = padding16)
            // The width fills the space between the two padding16 margins, so the card is the
            // parent width minus twice padding16.
            width = Dimension.fillToConstraints
        }.background(MaterialTheme.colorScheme.surfaceTint, shape = RoundedCornerShape(padding8))
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = RoundedCornerShape(padding8)
            )
    } else {
        Modifier.constrainAs(annualButton) {
            start.linkTo(parent.start, margin = padding16)
            top.linkTo(title.bottom, margin = padding16)
            end.linkTo(parent.end, margin = padding16)
            bottom.linkTo(monthlyButton.top, margin = padding16)
            width = Dimension.fillToConstraints
        }.background(MaterialTheme.colorScheme.surfaceTint, shape = RoundedCornerShape(padding8))
            .clickable(onClick = onAnnualClicked)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = annualButtonModifier
    ) {
        // A nested ConstraintLayout with a fixed height from zm_margin_64dp gives the annual
        // helper its own parent to center against.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.zm_margin_64dp))
        ) {
            SubscriptionAnnualLayoutContent(
                isAnnualSelected,
                padding16,
                uiState,
                annualA11yLabel,
                padding8,
                annualDiscountText
            )
        }
    }
    // This mirrors the annual logic with the flag inverted, so exactly one of the two cards
    // carries the border at any time.
    val monthlyButtonModifier = if (!isAnnualSelected) {
        Modifier.constrainAs(monthlyButton) {
            start.linkTo(parent.start, margin = padding16)
            top.linkTo(annualButton.bottom, margin = padding16)
            end.linkTo(parent.end, margin = padding16)
            bottom.linkTo(subscribeButton.top, margin = padding16)
            width = Dimension.fillToConstraints
        }.background(MaterialTheme.colorScheme.surfaceTint, shape = RoundedCornerShape(padding8))
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = RoundedCornerShape(padding8)
            )
    } else {
        Modifier.constrainAs(monthlyButton) {
            start.linkTo(parent.start, margin = padding16)
            top.linkTo(annualButton.bottom, margin = padding16)
            end.linkTo(parent.end, margin = padding16)
            bottom.linkTo(subscribeButton.top, margin = padding16)
            width = Dimension.fillToConstraints
        }.background(MaterialTheme.colorScheme.surfaceTint, shape = RoundedCornerShape(padding8))
            .clickable(onClick = onMonthlyClicked)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = monthlyButtonModifier
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.zm_margin_64dp))
        ) {
            // The selection flag is passed through so the monthly content can react to which plan
            // is active.
            SubscriptionMonthlyLayoutContent(
                isAnnualSelected,
                padding16,
                monthlyA11yLabel,
                uiState
            )
        }
    }

    val subscribeButtonModifier = Modifier.constrainAs(subscribeButton) {
        start.linkTo(parent.start, margin = padding16)
        // The larger margin32 gap sets the button apart from the cards. Its bottom links to the
        // parent bottom, which closes the stack that the title opens at the top.
        top.linkTo(monthlyButton.bottom, margin = margin32)
        bottom.linkTo(parent.bottom)
        end.linkTo(parent.end, margin = padding16)
        width = Dimension.fillToConstraints
        // A fixed height from zm_item_height_normal, while the width still fills between the
        // padding16 margins.
        height = Dimension.value(subscribeHeight)
    }
    TextButton(
        onClick = onSubscribeClicked,
        modifier = subscribeButtonModifier,
        shape = RoundedCornerShape(padding16),
        colors = if (isAnnualSelected) {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.tertiary
            )
        }
    ) {
        // This fills the whole button, and its label resource and text color switch on the same
        // flag as the container color.
        AutoResizedText(
            text = stringResource(
                id = if (isAnnualSelected) {
                    R.string.zm_subscription_btn_pro_annual_discount_702028
                } else {
                    R.string.zm_subscription_btn_pro_monthly_287238
                }
            ),
            style = MaterialTheme.typography.titleLarge,
            color = if (isAnnualSelected) {
                MaterialTheme.colorScheme.onPrimaryContainer
            } else {
                MaterialTheme.colorScheme.onTertiary
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * The annual card: its name with the discount badge over the annual price, with the check mark
 * of the monthly card while the annual plan is selected.
 */
@Composable
private fun ConstraintLayoutScope.SubscriptionAnnualLayoutContent(
    isAnnualSelected: Boolean,
    padding16: Dp,
    uiState: State<SubscriptionUiState>,
    a11yLabel: String,
    padding8: Dp,
    discountText: String,
) {
    // These refs belong to the nested ConstraintLayout created in the caller, not to the outer
    // stack.
    val (plan, checkIcon) = createRefs()
    Column(modifier = Modifier.constrainAs(plan) {
        start.linkTo(parent.start, margin = padding16)
        // The text column is only start-aligned and vertically centered. It has no end link, so
        // long text is not constrained against the check icon.
        centerVerticallyTo(parent)
    }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // a11yLabel is used here as the visible plan name, not as a content description.
            Text(a11yLabel, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            Text(
                discountText,
                modifier = Modifier
                    .padding(start = padding8)
                    .background(MaterialTheme.colorScheme.primaryContainer, RoundedCornerShape(padding8))
                    .padding(horizontal = padding8),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The annual price text is formatted into a localized string beneath the name row.
        Text(stringResource(R.string.zm_subscription_annual_price_501873, uiState.value.annualPriceText))
    }
    // The check mark is composed only while the annual plan is selected. When it is absent,
    // checkIcon has no constrained child.
    if (isAnnualSelected) {
        Image(
            painterResource(R.drawable.ic_subscriptiopn_checkmark), null,
            modifier = Modifier.constrainAs(checkIcon) {
                end.linkTo(parent.end, margin = padding16)
                centerVerticallyTo(parent)
            }
        )
    }
}
