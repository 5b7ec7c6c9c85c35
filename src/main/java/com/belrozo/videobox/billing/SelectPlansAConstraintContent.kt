/*
 * Renders one selectable plan option inside an enclosing ConstraintLayout: a radio icon, a title
 * column with the label, a right-aligned price column, and, depending on isAnnual, either a
 * gradient discount badge under the title or a divider at the bottom. Selection and prices come
 * from the shared SubscriptionUiState read through onUiStateChanged.value, so reading it during
 * composition makes the option recompose when that state changes. isAnnual picks only the layout
 * variant and price source, while the selected state is decided separately by comparing strings.
 * The icon and the price column are both pinned normalMargin below the parent's top, and the title
 * hangs off the icon, so all three line up across the row.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Draws one plan option (annual or monthly) inside the row's ConstraintLayout.
 */
@Composable
internal fun ConstraintLayoutScope.SelectPlansAConstraintContent(
    onUiStateChanged: State<SubscriptionUiState>,
    label: String,
    annual: String,
    month: String,
    normalMargin: Dp,
    smallMargin: Dp,
    isAnnual: Boolean,
    discount: String,
) {
            // Four references are created on every call, but divider is attached to a composable
            // only when isAnnual is false.
            val (ivSelect, tvPlanTitle, tvPlanDesc, divider) = createRefs()
            // The radio button is active when this option is the currently selected plan
            val selectedLabel = if (onUiStateChanged.value.isAnnualSelected) {
                annual
            } else {
                month
            }
            // The match is plain string equality, so label must equal the annual or month text
            // exactly. For example, with isAnnualSelected true and label equal to annual, the icon
            // is active, and the monthly option rendering the same state gets the inactive icon.
            val image = if (label == selectedLabel) {
                R.drawable.zm_ic_radio_button_active
            } else {
                R.drawable.zm_ic_radio_button_inactive
            }
            Image(
                painter = painterResource(image),
                contentDescription = null,
                modifier = Modifier.constrainAs(ivSelect) {
                    top.linkTo(parent.top, margin = normalMargin)
                    start.linkTo(parent.start)
                }
            )
            // The title column holds the label and, for the annual option only, the discount badge
            // stacked under it.
            Column(
                modifier = Modifier.constrainAs(tvPlanTitle) {
                    // The title is tied to the icon's top, not the parent's, so the two stay on
                    // one line, and starts after the icon.
                    top.linkTo(ivSelect.top, margin = smallMargin)
                    start.linkTo(ivSelect.end, margin = smallMargin)
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A long label is cut to one line with an ellipsis rather than wrapping and
                // pushing the badge down.
                Text(
                    text = label,
                    modifier = Modifier.padding(
                        dimensionResource(id = R.dimen.zm_margin_smallest)
                    ),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The badge depends on isAnnual, not on which plan is selected, so it shows even
                // while the monthly plan is chosen.
                if (isAnnual) {
                    val gradientStart = 0xFF493AB7
                    val gradientEnd = 0xFF925DFF
                    // Modifier order matters here: clip comes before background so the gradient is
                    // drawn inside the rounded shape, and padding comes after it so the horizontal
                    // inset sits inside the coloured area.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(smallMargin))
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(gradientStart),
                                        Color(gradientEnd)
                                    )
                                ),
                            )
                            .padding(
                                start = smallMargin,
                                end = smallMargin,
                                top = Dp(0f),
                                bottom = Dp(0f),
                            ),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The theme's background colour is used as the text colour so the discount
                        // reads against the gradient fill.
                        Text(
                            text = discount,
                            color = MaterialTheme.colorScheme.background,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // This column uses the same top margin as the icon and is tied to the parent's end,
            // which keeps prices flush right on the icon's line.
            Column(
                modifier = Modifier.constrainAs(tvPlanDesc) {
                    top.linkTo(parent.top, margin = normalMargin)
                    end.linkTo(parent.end)
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                if (isAnnual) {
                    val currencySymbol = onUiStateChanged.value.currencySymbol
                    // The annual price is spread over 12 months and formatted with two decimals in
                    // the default locale, e.g. 119.88 / 12 = 9.99, shown as "9.99".
                    val annualPrice =
                        String.format(
                            "%.2f",
                            onUiStateChanged.value.annualPrice / 12
                        )
                    // In this branch the currency symbol is concatenated in front of the formatted
                    // resource text, unlike the monthly branch, which passes monthlyPriceText
                    // alone.
                    Text(
                        text = currencySymbol +
                                stringResource(
                                    id = R.string.zm_subscription_monthly_price_501873,
                                    annualPrice
                                ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // A second, smaller line shows the full annual amount using the preformatted
                    // annualPriceText.
                    Text(
                        text = stringResource(
                            id = R.string.zm_subscription_annual_price_501873,
                            onUiStateChanged.value.annualPriceText
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                } else {
                    Text(
                        text = stringResource(
                            id = R.string.zm_subscription_monthly_price_501873,
                            onUiStateChanged.value.monthlyPriceText
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Only the monthly option draws the divider, and it is constrained only at the bottom,
            // normalMargin above the parent's bottom edge.
            if (!isAnnual) {
                Divider(
                    modifier = Modifier.constrainAs(divider) {
                        bottom.linkTo(parent.bottom, margin = normalMargin)
                    },
                    thickness = Dp(1f),
                    color = colorResource(id = R.color.zm_v1_gray_400)
                )
            }
}
