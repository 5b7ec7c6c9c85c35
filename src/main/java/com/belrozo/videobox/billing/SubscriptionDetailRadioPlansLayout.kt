/*
 * Builds the subscription plan screen as one composable that turns plan prices and trial days from
 * a State holder into the title, subtitle, benefits card, subscribe button and footer. The caller
 * owns the monthly or annual choice: it passes isAnnualSelected in and gets taps back through
 * onMonthlyClicked and onAnnualClicked, so the screen changes only when the caller recomposes it
 * with a new flag. Data is requested through onCallApi when the screen first appears. The result
 * comes back through onUiStateChanged, and because the layout reads its value during composition,
 * Compose recomposes when that state changes. Five constraint references stack the sections
 * vertically, each tied to its neighbours.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Lays out the subscription detail screen in a ConstraintLayout. The order top to bottom is image
 * and plan picker, title, benefits card, subscribe button, then footer.
 */
@Composable
fun SubscriptionDetailRadioPlansLayout(
    normalMargin: Dp,
    bigMargin24dp: Dp,
    onSubscribeClicked: () -> Unit,
    isAnnualSelected: Boolean,
    onUiStateChanged: State<SubscriptionUiState>,
    bigMargin: Dp,
    onCallApi: () -> Unit,
    modifier: Modifier,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit
) {
        // Each section is placed by its constraint reference, not by the order it is emitted in,
        // so moving a block in this code does not move it on screen; only editing its linkTo calls
        // does.
        ConstraintLayout {
            // createRefs returns a holder that is destructured by position, so component1 to
            // component5 stay bound to these five names; a new section should take component6
            // rather than shift the existing ones.
            val refs = createRefs()
            val title = refs.component1()
            val description = refs.component2()
            val fl_container = refs.component3()
            val subscribe = refs.component4()
            val footer = refs.component5()
            // One checkmark drawable is shared by all five benefit rows in the card below.
            val backgroundRes = R.drawable.zm_green_checkmarks

            // Only this block's bottom edge is linked, to the title's top, while the title's top
            // is linked back to this bottom, so the two blocks are positioned against each other.
            Surface(
                modifier = Modifier.constrainAs(
                    fl_container
                ) {
                    bottom.linkTo(title.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
                color = MaterialTheme.colorScheme.background
            ) {
                // Asks for the plans once when the screen is shown, not on every recomposition.
                LaunchedEffect(Unit) { onCallApi.invoke() }
                // The caller's modifier goes on this inner column, not on the ConstraintLayout, so
                // any size or padding it carries affects only the image and plan picker area.
                Column(
                    modifier = modifier.wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {
                    // A null contentDescription marks the image as decorative, so screen readers
                    // skip it; fillMaxWidth stretches it to the surface width.
                    Image(
                        painter = painterResource(R.drawable.zm_subscription_monthly_annually_sample),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The picker gets the selection flag and both callbacks unchanged;
                    // isAnnualSelected is a plain parameter, so a tap changes the selection only
                    // once the caller updates the flag and recomposes.
                    RadioButtonGroup(
                        isAnnualSelected = isAnnualSelected,
                        onMonthlyClicked = onMonthlyClicked,
                        onAnnualClicked = onAnnualClicked,
                        modifier = Modifier.padding(
                            start = normalMargin,
                            top = normalMargin,
                            end = normalMargin,
                            bottom = 0.dp
                        )
                    )
                }
            }

            // constrainAs returns a Modifier that let passes to the Column as it, which attaches
            // the title constraints to that column; the title spans the parent edges with no side
            // margin, unlike the card and button.
            Modifier.constrainAs(
                ref = title,
                constrainBlock = titleBlock@{
                    // linkTo provides the margin
                    top.linkTo(anchor = fl_container.bottom, margin = normalMargin)
                    start.linkTo(anchor = parent.start)
                    end.linkTo(anchor = parent.end)
                    // The bottom is tied to the benefits card's top, while the card's top is tied
                    // back to this bottom with bigMargin24dp.
                    bottom.linkTo(anchor = description.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                })
                .let {
                    Column(
                        modifier = it,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally

                    ) {

                        // Only the annual trial decides the title: annualTrialDays of 7 picks the
                        // trial wording and 0 picks the no-trial wording, even when the monthly
                        // plan is selected.
                        val textId =
                            if (onUiStateChanged.value.annualTrialDays > 0)
                                R.string.zm_subscription_plan_title_738041
                            else
                                R.string.zm_subscription_plan_title_no_trail_738041
                        val text = stringResource(textId)
                        // One line with an ellipsis, so a long translation is cut off instead of
                        // growing the title and pushing the sections below it down.
                        Text(
                            text = text,
                            modifier = Modifier.padding(top = normalMargin),
                            style = MaterialTheme.typography.titleLarge,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // While plans are loading or after an error, the subtitle is left out
                        // entirely and only the title shows, so prices are read only once this
                        // check passes.
                        val uiState = onUiStateChanged.value
                        if (!(uiState.isLoading || uiState.isError)) {
                            // Four cases pick the subtitle: annual with or without trial, monthly
                            // with or without trial; the two-part cases join their parts with
                            // subTitleSeparator from the state.
                            val subtitle = when (isAnnualSelected) {
                                true -> buildString {
                                    // With an annual trial, the first part holds the trial day
                                    // count and the second part holds annualPrice to two decimals,
                                    // so 119.9 shows as "119.90".
                                    if (onUiStateChanged.value.annualTrialDays > 0) {
                                        append(
                                            stringResource(
                                                id = R.string.zm_subscription_plan_sub_title_free_738041,
                                                formatArgs = *arrayOf(onUiStateChanged.value.annualTrialDays)
                                            )
                                        )
                                        append(onUiStateChanged.value.subTitleSeparator)
                                        // String.format without a locale uses the device default,
                                        // so where the decimal separator is a comma, 119.9 appears
                                        // as "119,90".
                                        append(
                                            stringResource(
                                                id = R.string.zm_subscription_plan_sub_title_free_per_year_738041,
                                                formatArgs = *arrayOf(
                                                    java.lang.String.format(
                                                        "%.2f",
                                                        onUiStateChanged.value.annualPrice
                                                    )
                                                )
                                            )
                                        )
                                    } else {
                                        // Without an annual trial, the first part uses the
                                        // ready-made annualPriceText from the state, and the
                                        // second part shows a per-month figure.
                                        append(
                                            stringResource(
                                                id = R.string.zm_subscription_plan_sub_title_per_year_1_738041,
                                                formatArgs = *arrayOf(onUiStateChanged.value.annualPriceText)
                                            )
                                        )
                                        append(onUiStateChanged.value.subTitleSeparator)
                                        // The per-month figure is annualPrice divided by 12 and
                                        // rounded to two places: 119.99 / 12 = 9.99916..., shown
                                        // as "10.00".
                                        append(
                                            stringResource(
                                                id = R.string.zm_subscription_plan_sub_title_per_year_2_738041,
                                                formatArgs = *arrayOf(
                                                    java.lang.String.format(
                                                        "%.2f",
                                                        onUiStateChanged.value.annualPrice / 12
                                                    )
                                                )
                                            )
                                        )
                                    }

                                }

                                else -> if (onUiStateChanged.value.monthlyTrialDays > 0) {
                                    // Monthly with a trial: the day count comes from
                                    // monthlyTrialDays, and the price part formats monthlyPrice to
                                    // two decimals, so 9.5 shows as "9.50".
                                    stringResource(
                                        id = R.string.zm_subscription_plan_sub_title_free_738041,
                                        formatArgs = *arrayOf(onUiStateChanged.value.monthlyTrialDays)
                                    ) + onUiStateChanged.value.subTitleSeparator +
                                            stringResource(
                                                id = R.string.zm_subscription_plan_sub_title_per_year_2_738041,
                                                formatArgs = *arrayOf(
                                                    java.lang.String.format(
                                                        "%.2f",
                                                        onUiStateChanged.value.monthlyPrice
                                                    )
                                                )
                                            )
                                } else {
                                    // Monthly without a trial inserts monthlyPriceText as given,
                                    // with no number formatting here.
                                    stringResource(
                                        id = R.string.zm_subscription_plan_sub_title_per_month_738041,
                                        formatArgs = *arrayOf(onUiStateChanged.value.monthlyPriceText)
                                    )
                                }
                            }
                            // It is ellipsized to one line like the title, so a long separator or
                            // price string is cut off at the end.
                            Text(
                                text = subtitle,
                                modifier = Modifier,
                                style = MaterialTheme.typography.bodyMedium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }

            // The card is inset by normalMargin on both sides and sits bigMargin24dp below the
            // title; it has no bottom link, and the subscribe button's top is tied to its bottom
            // instead.
            Modifier.constrainAs(
                ref = description,
                constrainBlock = descriptionBlock@{
                    // linkTo provides the margin
                    top.linkTo(anchor = title.bottom, margin = bigMargin24dp)
                    start.linkTo(anchor = parent.start, margin = normalMargin)
                    end.linkTo(anchor = parent.end, margin = normalMargin)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                })
                .let {
                    // clip comes before background so the fill is drawn inside the 8.dp rounded
                    // corners; dark theme uses a translucent gray colour resource and light theme
                    // uses white.
                    Column(
                        modifier = it
                            .clip(shape = RoundedCornerShape(8.dp))
                            .background(
                                color = colorResource(
                                    id = if (isSystemInDarkTheme())
                                        R.color.zm_v1_gray_500_alpha15
                                    else R.color.zm_v1_white
                                )
                            ),
                        verticalArrangement = Arrangement.Top

                    ) {


                        // This dimension resource is read as a Dp and used as the side of every
                        // checkmark icon, so changing it resizes all five icons at once.
                        val dimension = dimensionResource(id = R.dimen.zm_ui_kit_text_size_24sp)
                        val description1 =
                            stringResource(id = R.string.zm_subscription_plan_description_1_738041)
                        // The card heading uses a fixed 20.sp; fontSize overrides only the size
                        // from bodyMedium and keeps the rest of that style.
                        Text(
                            text = description1,
                            modifier = Modifier
                                .padding(
                                    start = normalMargin,
                                    top = normalMargin,
                                    end = normalMargin,
                                    bottom = 0.dp
                                ),
                            fontSize = 20.sp,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        // Each benefit row pairs the shared checkmark with one string resource,
                        // centred vertically; the rows differ only in that string and in the last
                        // row's bottom padding.
                        Row(
                            modifier = Modifier.padding(
                                start = normalMargin,
                                top = normalMargin,
                                end = normalMargin,
                                bottom = 0.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Zero padding on both axes keeps the icon at the full dimension size.
                            Image(
                                painter = painterResource(id = backgroundRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimension)
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            // normalMargin at the start separates the text from the icon; the
                            // other sides are zero, so the row's own padding controls the outer
                            // spacing.
                            Text(
                                text = stringResource(id = R.string.zm_subscription_plan_description_2_738041),
                                modifier = Modifier.padding(
                                    start = normalMargin,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        Row(
                            modifier = Modifier.padding(
                                start = normalMargin,
                                top = normalMargin,
                                end = normalMargin,
                                bottom = 0.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = backgroundRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimension)
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            Text(
                                text = stringResource(id = R.string.zm_subscription_plan_description_3_738041),
                                modifier = Modifier.padding(
                                    start = normalMargin,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        Row(
                            modifier = Modifier.padding(
                                start = normalMargin,
                                top = normalMargin,
                                end = normalMargin,
                                bottom = 0.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = backgroundRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimension)
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            Text(
                                text = stringResource(id = R.string.zm_subscription_plan_description_4_738041),
                                modifier = Modifier.padding(
                                    start = normalMargin,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        Row(
                            modifier = Modifier.padding(
                                start = normalMargin,
                                top = normalMargin,
                                end = normalMargin,
                                bottom = 0.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = backgroundRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimension)
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            Text(
                                text = stringResource(id = R.string.zm_subscription_plan_description_5_738041),
                                modifier = Modifier.padding(
                                    start = normalMargin,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                        // Only this last row has bottom padding of normalMargin, which gives the
                        // card its inner space at the bottom.
                        Row(
                            modifier = Modifier.padding(
                                start = normalMargin,
                                top = normalMargin,
                                end = normalMargin,
                                bottom = normalMargin
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Image(
                                painter = painterResource(id = backgroundRes),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimension)
                                    .padding(
                                        vertical = 0.dp,
                                        horizontal = 0.dp
                                    )
                            )
                            Text(
                                text = stringResource(id = R.string.zm_subscription_plan_description_6_738041),
                                modifier = Modifier.padding(
                                    start = normalMargin,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }

            // The button height is fixed from the normal item height resource, while the other
            // sections wrap their content.
            val itemHeight = dimensionResource(id = R.dimen.zm_item_height_normal)
            Modifier.constrainAs(
                ref = subscribe,
                constrainBlock = subscribeBlock@{
                    // linkTo provides the margin
                    top.linkTo(anchor = description.bottom, margin = normalMargin)
                    start.linkTo(anchor = parent.start, margin = normalMargin)
                    end.linkTo(anchor = parent.end, margin = normalMargin)
                    width = Dimension.fillToConstraints
                    height = Dimension.value(itemHeight)
                })
                .let {
                    // onClick and the label are both built at composition time from the current
                    // isAnnualSelected, so they follow the selection after each recomposition; the
                    // label's result is invoked with the button's RowScope, and enabled is always
                    // true, so the button stays tappable while loading or after an error.
                    TextButton(
                        onClick = SubscribeClick(onSubscribeClicked, isAnnualSelected),
                        modifier = it,
                        enabled = true,
                        shape = RoundedCornerShape(normalMargin),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer
                        ),
                        content = {
                            SubscribeButtonText(isAnnualSelected, onUiStateChanged)(this)
                        })
                }

            // The footer uses the same annual-trial test as the title: annualTrialDays above 0
            // picks the first resource, and 0 or less picks the second.
            val footerText = stringResource(
                id = if (onUiStateChanged.value.annualTrialDays > 0) R.string.zm_subscription_description_287238
                else R.string.zm_subscription_description_527186
            )
            // The footer is the only section linked to the parent bottom; bigMargin insets it on
            // all four sides, and the padding that follows adds normalMargin more below the text,
            // inside those constraints.
            Text(
                text = footerText,
                modifier = Modifier.constrainAs(
                    ref = footer,
                    constrainBlock = footerBlock@{
                        // linkTo provides the margin
                        top.linkTo(anchor = subscribe.bottom, margin = bigMargin)
                        start.linkTo(anchor = parent.start, margin = bigMargin)
                        end.linkTo(anchor = parent.end, margin = bigMargin)
                        bottom.linkTo(anchor = parent.bottom, margin = bigMargin)
                        width = Dimension.fillToConstraints
                        height = Dimension.wrapContent
                    })
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = normalMargin
                    ),
                style = MaterialTheme.typography.bodySmall
            )
        }
}
