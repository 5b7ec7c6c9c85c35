/*
 * Composes each subscription screen inside WelcomeActivity against one shared mutable
 * SubscriptionUiState, with callbacks that append to an event list and flip isAnnualSelected the
 * way the screens' caller would. show puts a ComposeView with the content into the activity and
 * waits for composition. set replaces the state and waits for recomposition, so a test calls it
 * before show to fix the first composition and after show to drive changes. Each UI test ends by
 * comparing the full ordered event list, and the last test checks DiscountCalculator.percent on
 * its own.
 */
package com.belrozo.videobox.billing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.proguard.SubscriptionUiState

/** The subscription screens composed in a running activity with a state and callbacks, as their caller would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionScreensTest {

    /**
     * The activity only hosts: show replaces its content view, so none of its own UI is queried.
     */
    @get:Rule
    val rule = createAndroidComposeRule<WelcomeActivity>()

    /**
     * Baseline plans: 99.99 / 12 gives the $8.33 monthly figure, and 99.99 against twelve months
     * at 9.99 (119.88) gives the 16% saving.
     */
    private val plans = SubscriptionUiState(
        currencySymbol = "$", monthlyPriceText = "$9.99", annualPriceText = "$99.99", monthlyTrialDays = 7,
    )
    private val state = mutableStateOf(plans)
    private val events = mutableListOf<String>()

    /**
     * onActivity runs on the main thread; waitForIdle lets the first composition finish before any
     * node is looked up.
     */
    private fun show(content: @Composable () -> Unit) {
        rule.activityRule.scenario.onActivity { it.setContentView(ComposeView(it).apply { setContent(content) }) }
        rule.waitForIdle()
    }

    /**
     * Records the choice, then writes it into the state, so the screens show the tapped plan as
     * selected by recomposing from the state.
     */
    private fun select(annual: Boolean) {
        events += if (annual) "annual" else "monthly"
        state.value = state.value.copy(isAnnualSelected = annual)
    }

    private fun set(value: SubscriptionUiState) {
        state.value = value
        rule.waitForIdle()
    }

    @Test
    fun screenALoadsOnceRetriesFromErrorSelectsAndSubscribes() {
        // Counts calls of the second callback: screen A must call it once on entering loading, not
        // again when a loading state merely changes, and again on a tap on the error text.
        var calls = 0
        set(SubscriptionUiState(isLoading = true))
        show {
            SubscriptionDetailScreenA(state, { calls++ }, { select(true) }, { select(false) },
                { events += "subscribe" }, { events += "back" })
        }
        set(SubscriptionUiState(isLoading = true, currencySymbol = "$"))
        assertEquals(1, calls)
        set(SubscriptionUiState(isError = true))
        rule.onNodeWithText("The plans could not be loaded. Tap to try again.").performClick()
        assertEquals(2, calls)

        set(plans)
        // 16 is (119.88 - 99.99) / 119.88 = 16.6% rounded down; $8.33 is 99.99 / 12 = 8.3325 shown
        // to cents.
        rule.onNodeWithText("Save 16%").assertExists()
        rule.onNodeWithText("$8.33/month").assertExists()
        rule.onNodeWithText("Annual").assertIsSelected()
        // The button text follows the selected plan: with Monthly selected it names its 7 trial
        // days.
        rule.onNodeWithText("Upgrade now").assertExists()
        rule.onNodeWithText("Monthly").performClick()
        rule.onNodeWithText("Monthly").assertIsSelected()
        rule.onNodeWithText("Start free trial (7 days)").performClick()
        // The first clickable node in tree order is taken as the back control.
        rule.onAllNodes(hasClickAction())[0].performClick()
        assertEquals(listOf("monthly", "subscribe", "back"), events)
    }

    @Test
    fun screenBShowsTrialTitlePricesAndItsButtons() {
        set(plans.copy(annualTrialDays = 30))
        show {
            SubscriptionDetailScreenB(onUiStateChanged = state, onBackPressed = { events += "back" },
                onMonthlyClicked = { select(false) }, onAnnualClicked = { select(true) },
                onSubscribeClicked = { events += "continue" })
        }
        rule.onNodeWithText("Start your free trial").assertExists()
        listOf("Save 16%", "You pay $99.99 per year", "That is $8.33 per month", "$9.99/month",
            "Renews automatically at $99.99", "Renews automatically at $9.99").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        rule.onNodeWithText("Monthly").performClick()
        rule.onNodeWithText("Start your free trial").assertExists()
        set(state.value.copy(monthlyTrialDays = 0))
        // With Monthly selected and its trial days set to 0, the title falls back from the trial
        // title.
        rule.onNodeWithText("Subscription").assertExists()
        rule.onNodeWithText("Annual").performClick()
        rule.onNodeWithText("Continue").performScrollTo().performClick()
        rule.onAllNodes(hasClickAction())[0].performClick()
        assertEquals(listOf("monthly", "annual", "continue", "back"), events)
    }

    @Test
    fun screenBPillTogglesThePlanAndShowsTheDiscount() {
        show { SubscriptionDetailScreenB(state, {}, { select(true) }, { select(false) }, {}, {}) }
        rule.onNodeWithText("Save 16%").assertExists()
        rule.onNodeWithText("Annual").assertExists()
        // Here the first clickable node is the plan pill: tapping it while Annual shows calls the
        // monthly callback, and the pill then reads Monthly.
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.onNodeWithText("Monthly").assertExists()
        rule.onNodeWithText("Annual").assertDoesNotExist()
        rule.onAllNodes(hasClickAction())[0].performClick()
        assertEquals(listOf("monthly", "annual"), events)
    }

    @Test
    fun planSheetMarksTheSelectedPlanAndSubscribes() {
        set(plans.copy(isAnnualSelected = false))
        show { SelectPlans(state, { select(true) }, { select(false) }, { events += "subscribe" }) }
        rule.onNodeWithText("Save 16% with annual billing").assertExists()
        rule.onNodeWithText("$99.99/year").assertExists()
        rule.onNodeWithText("Monthly (current plan)").assertHasNoClickAction()
        rule.onNodeWithText("Keep monthly billing").assertExists()
        rule.onNodeWithText("Annual").performClick()
        rule.onNodeWithText("Annual").assertHasNoClickAction()
        rule.onNodeWithText("Monthly (current plan)").assertHasClickAction()
        rule.onNodeWithText("Switch to annual billing").performClick()
        assertEquals(listOf("annual", "subscribe"), events)
    }

    @Test
    fun discountIsTheYearOfMonthsSavedRoundedDown() {
        assertEquals(16, DiscountCalculator.percent(9.99, 99.99))
        assertEquals(20, DiscountCalculator.percent(10.0, 96.0))
        // A dearer annual plan gives 0, and so does a monthly price of 0.
        assertEquals(0, DiscountCalculator.percent(10.0, 130.0))
        assertEquals(0, DiscountCalculator.percent(0.0, 99.99))
    }
}
