/*
 * Lays out a subscription detail screen with Jetpack Compose: a back button sized to the bar
 * height sits above a ConstraintLayout that fills the rest of the Column. A guideline at 40% of
 * that layout's height splits the page. The title and benefits card sit above it, and the label
 * with its two side dividers hangs from it, followed by the plans surface and the notes text. The
 * caller owns all state: the UI state is read here only to pick the notes text, then passed on
 * with the click and API callbacks to SubscriptionPlans.
 */
package com.belrozo.videobox.billing

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.platform.LocalConfiguration
import androidx.constraintlayout.compose.ConstraintLayout

import us.zoom.proguard.SubscriptionUiState
import us.zoom.videomeetings.R

/**
 * Screen A's content under a bar with the back button: the title, the benefits card, the "select"
 * label between two dividers at 40% of the height, the plans (or their loading or error view) and
 * the notes. Screens taller than the one it was drawn for get the big margin above the notes.
 */
@Composable
fun SubscriptionDetailScreenContent(
    navigatorBarHeight: Dp,
    onBackPressed: () -> Unit,
    bigMargin24dp: Dp,
    bigMargin: Dp,
    normalMargin: Dp,
    onUiStateChanged: State<SubscriptionUiState>,
    onCallApi: () -> Unit,
    modifierArg: Modifier,
    onMonthlyClicked: () -> Unit,
    onAnnualClicked: () -> Unit,
    onSubscribeClicked: () -> Unit
) {
    // Height of the current configuration in dp, compared with the design height only to choose
    // the gap above the notes text.
    val deviceScreenHeight = LocalConfiguration.current.screenHeightDp
    val uiScreenHeight = UI_SCREEN_HEIGHT_DP
    Column {
        // The button is a square whose side is the bar height, and the constraint layout comes
        // directly under it, so the 40% guideline is measured within the area below the button,
        // not from the screen top.
        IconButton(onClick = onBackPressed, modifier = Modifier.size(navigatorBarHeight)) {
            Icon(
                painter = painterResource(id = R.drawable.zm_subscription_detail_back),
                contentDescription = null
            )
        }
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // The references are taken by position through componentN and only seven are used:
            // myButtons holds the select label, myNotes the plans surface and myTopHelper the
            // notes text.
            val constraints = createRefs()
            val myDetailTitle = constraints.component1()
            val mySubscriptionCard = constraints.component2()
            val myTopBorder = constraints.component3()
            val myBottomBorder = constraints.component4()
            val myButtons = constraints.component5()
            val myNotes = constraints.component6()
            val myTopHelper = constraints.component7()
            // The card ends on this guideline, and the label, both dividers and everything below
            // hang from it, so changing the fraction moves the whole lower half.
            val mySubscriptionHelper = createGuidelineFromTop(0.4f)
            // Picked once and shared by all four check images, so the checkmark follows the
            // system's dark mode setting.
            val checkResId = if (isSystemInDarkTheme()) {
                R.drawable.zm_blue_checkmarks
            } else {
                R.drawable.zm_green_checkmarks
            }
            // The title's bottom links to the card's top and the card's top links back to the
            // title's bottom, so the two form a vertical chain between the layout's top and the
            // guideline.
            Column(
                modifier = Modifier.constrainAs(myDetailTitle) {
                    top.linkTo(parent.top)
                    bottom.linkTo(mySubscriptionCard.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Kept to one ellipsized line; bigMargin top padding is its only vertical gap.
                Text(
                    text = stringResource(R.string.zm_subscription_upgrade_title_501873),
                    modifier = Modifier.padding(start = 0.dp, top = bigMargin, end = 0.dp, bottom = 0.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // Clipping comes before the background, so the surface colour is drawn inside the 8dp
            // rounded shape; the card is inset by bigMargin on both sides.
            Column(
                modifier = Modifier
                    .constrainAs(mySubscriptionCard) {
                        // bigMargin24dp is the gap below the title, and the bottom constraint ends
                        // the card's vertical constraints at the guideline.
                        top.linkTo(myDetailTitle.bottom, bigMargin24dp)
                        bottom.linkTo(mySubscriptionHelper)
                        start.linkTo(parent.start, bigMargin)
                        end.linkTo(parent.end, bigMargin)
                    }
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // One dimension resource gives both the width and height of every check image.
                val iconSize = dimensionResource(R.dimen.zm_ui_kit_text_size_24sp)
                // Padded on top and sides but not below, because each following row adds its own
                // top padding.
                Text(
                    text = stringResource(R.string.zm_subscription_description_1_501873),
                    modifier = Modifier.padding(normalMargin, normalMargin, normalMargin, 0.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Each benefit row pairs a check image with its text, centred vertically, with
                // normalMargin between image and text.
                Row(
                    modifier = Modifier.padding(normalMargin, normalMargin, normalMargin, 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(checkResId),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).padding()
                    )
                    Text(
                        text = stringResource(R.string.zm_subscription_description_2_501873),
                        modifier = Modifier.padding(normalMargin, 0.dp, 0.dp, 0.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Row(
                    modifier = Modifier.padding(normalMargin, normalMargin, normalMargin, 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(checkResId),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).padding()
                    )
                    Text(
                        text = stringResource(R.string.zm_subscription_description_3_501873),
                        modifier = Modifier.padding(normalMargin, 0.dp, 0.dp, 0.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Row(
                    modifier = Modifier.padding(normalMargin, normalMargin, normalMargin, 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(checkResId),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).padding()
                    )
                    Text(
                        text = stringResource(R.string.zm_subscription_description_4_501873),
                        modifier = Modifier.padding(normalMargin, 0.dp, 0.dp, 0.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Only this last row adds bottom padding, which gives the card its inner bottom
                // margin.
                Row(
                    modifier = Modifier.padding(normalMargin, normalMargin, normalMargin, normalMargin),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(checkResId),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).padding()
                    )
                    Text(
                        text = stringResource(R.string.zm_subscription_description_5_501873),
                        modifier = Modifier.padding(normalMargin, 0.dp, 0.dp, 0.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Used as a vertical offset below the guideline for both dividers, not as a horizontal
            // margin.
            val leftMargin = dimensionResource(R.dimen.zm_share_toolbar_margin)
            val topBorderColor = colorResource(R.color.zm_v1_gray_400)
            val topBorderThickness = 1.dp
            Divider(
                modifier = Modifier.constrainAs(myTopBorder) {
                    // The divider spans from bigMargin inside the start edge to normalMargin
                    // before the label.
                    top.linkTo(mySubscriptionHelper, leftMargin)
                    start.linkTo(parent.start, bigMargin)
                    end.linkTo(myButtons.start, normalMargin)
                },
                thickness = topBorderThickness,
                color = topBorderColor
            )
            val selectText = stringResource(R.string.zm_subscription_select_378649)
            val selectColor = colorResource(R.color.zm_v1_gray_B400)
            val selectStyle = MaterialTheme.typography.bodyMedium
            // The label's top sits exactly on the guideline while both dividers are offset by
            // leftMargin, so the dividers sit that far below the label's top edge; the label is
            // centred between the parent's edges.
            Text(
                text = selectText,
                modifier = Modifier.constrainAs(myButtons) {
                    top.linkTo(mySubscriptionHelper)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                color = selectColor,
                textAlign = TextAlign.Center,
                style = selectStyle
            )
            val bottomBorderColor = colorResource(R.color.zm_v1_gray_400)
            val bottomBorderThickness = 1.dp
            Divider(
                modifier = Modifier.constrainAs(myBottomBorder) {
                    // This mirrors the first divider, running from normalMargin after the label to
                    // bigMargin inside the end edge.
                    top.linkTo(mySubscriptionHelper, leftMargin)
                    start.linkTo(myButtons.end, normalMargin)
                    end.linkTo(parent.end, bigMargin)
                },
                thickness = bottomBorderThickness,
                color = bottomBorderColor
            )
            // The plans area uses the scheme's background colour, while the card above uses the
            // surface colour.
            val surfaceColor = MaterialTheme.colorScheme.background
            // Its top follows the label's bottom and it is centred horizontally; its height is
            // whatever SubscriptionPlans measures.
            Surface(
                modifier = Modifier.constrainAs(myNotes) {
                    top.linkTo(myButtons.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                color = surfaceColor
            ) {
                // The plans receive bigMargin as their normalMargin argument, while the caller's
                // modifier, state and callbacks pass through unchanged.
                SubscriptionPlans(
                    uiState = onUiStateChanged,
                    onCallApi = onCallApi,
                    modifier = modifierArg,
                    normalMargin = bigMargin,
                    onMonthlyClicked = onMonthlyClicked,
                    onAnnualClicked = onAnnualClicked,
                    onSubscribeClicked = onSubscribeClicked
                )
            }
            // Without a free trial on either plan the general description is shown.
            val notesText = stringResource(
                if (onUiStateChanged.value.annualTrialDays <= 0 &&
                    onUiStateChanged.value.monthlyTrialDays <= 0
                ) {
                    R.string.zm_subscription_description_527186
                } else {
                    // This branch is reached when either plan has a positive trial. For example,
                    // annual 0 and monthly 7 days lands here, and so does annual 14 and monthly 0.
                    R.string.zm_subscription_description_287238
                }
            )
            val notesColor = colorResource(R.color.zm_v1_gray_2700)
            val notesStyle = MaterialTheme.typography.bodySmall
            // The notes text hangs under the plans surface, inset by normalMargin on both sides.
            Text(
                text = notesText,
                modifier = Modifier.constrainAs(myTopHelper) {
                    // For example, a 720dp-tall screen is above the 640dp design height and gets
                    // bigMargin, while a screen of exactly 640dp or shorter gets normalMargin.
                    top.linkTo(
                        myNotes.bottom,
                        if (deviceScreenHeight > uiScreenHeight) bigMargin else normalMargin
                    )
                    start.linkTo(parent.start, normalMargin)
                    end.linkTo(parent.end, normalMargin)
                },
                color = notesColor,
                style = notesStyle
            )
        }
    }
}

/** The screen height (dp) the layout was drawn for: the 640dp phone of the small-screen previews. */
private const val UI_SCREEN_HEIGHT_DP = 640
