/*
 * Composes each Prism Compose widget into a ComposeView that replaces WelcomeActivity's content,
 * then queries it through the Compose test rule's semantics tree. Callbacks write into local
 * variables captured by the composable lambdas. State objects and scopes are lifted out with
 * lateinit so the test can drive them from outside composition. Click counters add 1 for an
 * enabled control and 10 for a disabled one, so a total of 1 shows the disabled control was never
 * invoked. The theme test runs under the night qualifier, so the System flavor can be compared
 * with Dark.
 */
package us.zoom.prism

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.belrozo.videobox.WelcomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor
import us.zoom.prism.compose.widgets.button.BasicButtonSize
import us.zoom.prism.compose.widgets.button.FeatureButtonSize
import us.zoom.prism.compose.widgets.button.FeatureButtonVariation
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.prism.compose.widgets.button.ZmFeatureButton
import us.zoom.prism.compose.widgets.bottomsheet.ZMModalBottomSheet
import us.zoom.prism.compose.widgets.bottomsheet.ZMStandardBottomSheet
import us.zoom.prism.compose.widgets.bottomsheet.rememberZMStandardBottomSheetState
import us.zoom.prism.compose.widgets.dialog.ZMAlertDialog
import us.zoom.prism.compose.widgets.dialog.ZMFullScreenDialog
import us.zoom.prism.compose.widgets.divider.ZMDividerVariations
import us.zoom.prism.compose.widgets.menu.ZMMenu
import us.zoom.prism.compose.widgets.menu.ZMMenuItem

/** Job 4: the compose bottom sheets, menu, divider and dialogs, composed in a running activity. */
@OptIn(ExperimentalMaterial3Api::class)
@RunWith(RobolectricTestRunner::class)
class PrismComposeWidgetsTest {

    @get:Rule
    val rule = createAndroidComposeRule<WelcomeActivity>()

    /** Puts [content] on the launcher's screen in place of its views, as a compose screen of the app would be. */
    private fun show(content: @Composable () -> Unit) {
        // The activity's content is replaced on its own thread, and waitForIdle lets composition
        // and layout finish before any query.
        rule.activityRule.scenario.onActivity { it.setContentView(ComposeView(it).apply { setContent(content) }) }
        rule.waitForIdle()
    }

    @Test
    fun standardSheetTurnsIntoTopBarWhenExpandedAndCloseGoesBack() {
        // Assigned during composition, and read only after show has waited for idle.
        lateinit var state: BottomSheetScaffoldState
        lateinit var scope: CoroutineScope
        show {
            MaterialTheme {
                state = rememberZMStandardBottomSheetState()
                scope = rememberCoroutineScope()
                ZMStandardBottomSheet(
                    scaffoldState = state,
                    sheetContent = { Text("Sheet body") },
                    fullScreenTitle = "Participants",
                    fullScreenCloseIconAcc = "Close sheet",
                    content = { Text("Meeting") },
                )
            }
        }
        // While the sheet is partially expanded, no close icon is present.
        rule.onNodeWithContentDescription("Close sheet").assertDoesNotExist()
        // expand() suspends, so it is launched in the scope remembered by the composition.
        rule.runOnIdle { scope.launch { state.bottomSheetState.expand() } }
        rule.waitForIdle()
        rule.onNodeWithText("Participants").assertExists()

        // Clicking close must return the sheet to PartiallyExpanded rather than hide it, and the
        // top bar with its icon goes away.
        rule.onNodeWithContentDescription("Close sheet").performClick()
        rule.waitForIdle()
        assertEquals(SheetValue.PartiallyExpanded, state.bottomSheetState.currentValue)
        rule.onNodeWithContentDescription("Close sheet").assertDoesNotExist()
    }

    @Test
    fun modalSheetMenuAndDividerFollowTheScheme() {
        val scheme = darkColorScheme()
        var clicks = 0
        // Starts at surface only to give the variable its type. Composition overwrites it.
        var dividerColor = scheme.surface
        show {
            MaterialTheme(colorScheme = scheme) {
                // Read inside MaterialTheme, so the divider color resolves against the dark
                // scheme.
                dividerColor = ZMDividerVariations.Default.color
                ZMModalBottomSheet(onDismissRequest = {}) { Text("Share screen") }
                ZMMenu(expanded = true, onDismissRequest = {}) {
                    ZMMenuItem(text = "Mute", onClick = { clicks++ })
                    // Disabled: a click that got through would add 10.
                    ZMMenuItem(text = "Record", onClick = { clicks += 10 }, enabled = false)
                }
            }
        }
        rule.onNodeWithText("Share screen").assertExists()
        rule.onNodeWithText("Mute").performClick()
        rule.onNodeWithText("Record").assertIsNotEnabled()
        assertEquals(1, clicks)
        // The default divider color must equal the scheme's onSurface at 12% alpha.
        assertEquals(scheme.onSurface.copy(alpha = 0.12f), dividerColor)
    }

    @Test
    fun alertDialogListSelectsRowsAndFullScreenDialogCloses() {
        val picked = mutableListOf<Int>()
        var confirmed = false
        var closed = false
        var saved = false
        show {
            MaterialTheme {
                ZMAlertDialog(
                    onDismissRequest = {},
                    title = "Audio output",
                    confirmButtonText = "OK",
                    onConfirm = { confirmed = true },
                    listItems = listOf("Speaker", "Earpiece"),
                    initialSelectedIndex = 0,
                    onListItemClicked = { picked += it },
                )
            }
        }
        // Picking row 1 reports index 1 and moves the selection off the initial row 0.
        rule.onNodeWithText("Earpiece").performClick()
        assertEquals(listOf(1), picked)
        // The two selectable nodes are the list rows, in order.
        rule.onAllNodes(isSelectable())[0].assertIsNotSelected()
        rule.onAllNodes(isSelectable())[1].assertIsSelected()
        rule.onNodeWithText("OK").performClick()
        assertTrue(confirmed)

        // A second show replaces the alert dialog's screen with the full-screen dialog.
        show {
            MaterialTheme {
                ZMFullScreenDialog(
                    onDismissRequest = { closed = true },
                    title = "Edit name",
                    dismissIconDes = "Close",
                    confirmButtonText = "Save",
                    onConfirm = { saved = true },
                ) { Text("Form") }
            }
        }
        rule.onNodeWithText("Form").assertExists()
        rule.onNodeWithText("Save").performClick()
        // Confirm and dismiss are separate callbacks, and both flags must be set.
        rule.onNodeWithContentDescription("Close").performClick()
        assertTrue(saved && closed)
    }

    /** Each flavor sets the surface of the scheme; System follows night mode; a disabled button takes no click. */
    @Test
    @Config(qualifiers = "night")
    fun themeFlavorsSetTheSurfaceAndButtonsClick() {
        val surfaces = mutableMapOf<String, Color>()
        var clicks = 0
        show {
            // Each ZMPrismTheme records the surface seen inside its own scope. The three themes
            // compose side by side.
            ZMPrismTheme(flavor = ZMPrismThemeFlavor.Dark) { surfaces["dark"] = MaterialTheme.colorScheme.surface }
            ZMPrismTheme(flavor = ZMPrismThemeFlavor.Default) { surfaces["default"] = MaterialTheme.colorScheme.surface }
            ZMPrismTheme(flavor = ZMPrismThemeFlavor.System) {
                surfaces["system"] = MaterialTheme.colorScheme.surface
                Column {
                    ZmBasicButton(size = BasicButtonSize.Medium, text = "Join", onClick = { clicks++ })
                    ZmBasicButton(size = BasicButtonSize.Medium, text = "Record", enabled = false, onClick = { clicks += 10 })
                }
            }
        }
        assertEquals(ZMPrismThemeFlavor.Dark.colors.surfaceColor, surfaces["dark"])
        assertEquals(ZMPrismThemeFlavor.Light.colors.surfaceColor, surfaces["default"])
        // Under the night qualifier, System must resolve the same surface as Dark.
        assertEquals(surfaces["dark"], surfaces["system"])
        rule.onNodeWithText("Join").performClick()
        // Clicking the disabled button must not add its 10.
        rule.onNodeWithText("Record").performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun featureButtonTakesTheCallersModifierOnce() {
        show {
            ZmFeatureButton(
                modifier = Modifier.testTag("mute"), size = FeatureButtonSize.Medium, variation = FeatureButtonVariation.Primary,
                text = "Mute", icon = Icons.Filled.Call, onClick = {}
            )
        }
        // The unmerged tree counts every node carrying the tag. Exactly one shows the caller's
        // modifier lands on a single node.
        rule.onAllNodesWithTag("mute", useUnmergedTree = true).assertCountEquals(1)
    }
}
