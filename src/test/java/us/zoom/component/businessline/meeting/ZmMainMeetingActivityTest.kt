package us.zoom.component.businessline.meeting

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.MeetingProcessManager

/** The meeting screen on its own, started by intent: its pages, fold modes and size classes. */
@RunWith(RobolectricTestRunner::class)
class ZmMainMeetingActivityTest {

    /** Drives recomposition with the test's own frame clock (Robolectric's frames are per test). */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The window layouts the screen sees; a test sets a fold here as a foldable device would report it. */
    private val layouts = MutableStateFlow(WindowLayoutInfo(emptyList()))

    @Before
    fun fakeFoldableWindow() {
        // Every tracker then reports `layouts`, for an activity and a context alike.
        WindowInfoTracker.overrideDecorator(object : WindowInfoTrackerDecorator {
            override fun decorate(tracker: WindowInfoTracker) = object : WindowInfoTracker {
                override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> = layouts
                override fun windowLayoutInfo(context: Context): Flow<WindowLayoutInfo> = layouts
            }
        })
    }

    /** The session is the process's; a screen left open here must not hand it to the next test. */
    @After
    fun resetWindowAndSession() {
        // Undoes the override so later tests see the real tracker.
        WindowInfoTracker.reset()
        MeetingProcessManager.getInstance().releaseSession(false)
    }

    @Test
    fun pagesFollowFoldMode() {
        val activity = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Five pages, all Flat while no fold is reported.
        assertEquals(5, activity.allPages.size)
        assertTrue(activity.allPages.all { it!!.foldModeState.value == ScreenFoldMode.Flat })

        // A horizontal half-open fold gives Tabletop.
        layouts.value = WindowLayoutInfo(listOf(fold(FoldingFeature.Orientation.HORIZONTAL)))
        nextFrame()
        assertEquals(ScreenFoldMode.Tabletop, activity.screenFoldMode.value)
        assertTrue(activity.allPages.all { it!!.foldModeState.value == ScreenFoldMode.Tabletop })
        // Root above, controls below, 10 dp apart: the control half starts at (height + gap) / 2.
        assertEquals((root(activity).height + gap(activity)) / 2, node(activity, "Control TopStart").top, 1f)

        layouts.value = WindowLayoutInfo(listOf(fold(FoldingFeature.Orientation.VERTICAL)))
        nextFrame()
        assertEquals(ScreenFoldMode.Book, activity.screenFoldMode.value)
        assertTrue(activity.allPages.all { it!!.foldModeState.value == ScreenFoldMode.Book })
        // Side by side this time: with a width of 1000 px and a gap of 20 px, the control half
        // starts at 510. The 1 px tolerance absorbs rounding.
        assertEquals((root(activity).width + gap(activity)) / 2, node(activity, "Control TopStart").left, 1f)

        // A layout without a fold decides nothing: the last mode stays.
        layouts.value = WindowLayoutInfo(emptyList())
        // Only the mode is checked here, so no frame wait is needed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ScreenFoldMode.Book, activity.screenFoldMode.value)
    }

    @Test
    fun sizeClassChangeReachesEveryPage() {
        val controller = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        assertTrue(controller.get().allPages.all { it!!.sizeClassState.value?.widthSizeClass == WindowWidthSizeClass.Compact })
        // 900 dp is at least 840 dp, the Expanded width class; configurationChange delivers the
        // new resources to the open activity.
        RuntimeEnvironment.setQualifiers("w900dp-h500dp-land")
        controller.configurationChange(controller.get().resources.configuration)
        assertTrue(controller.get().allPages.all { it!!.sizeClassState.value?.widthSizeClass == WindowWidthSizeClass.Expanded })
    }

    /** A page's controller deactivated, cleared, then activated again still runs the work it starts in its scopes. */
    @Test
    fun pageControllerActivatedAgainRunsWorkInItsScopes() {
        val ran = mutableListOf<String>()
        val page = object : ZmAbsComposePageController() {
            override val context: Context = RuntimeEnvironment.getApplication()
            override fun onPrepare() { clearScope.launch { ran += "prepared" } }
            override fun onActivate() { activeScope.launch { ran += "active" } }
        }
        page.activate()
        shadowOf(Looper.getMainLooper()).idle()
        page.deactivate()
        // Both scopes are relaunched: the second activate prepares again, so both entries appear
        // twice.
        page.clear()
        page.activate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("prepared", "active", "prepared", "active"), ran)
    }

    /** Lets the fold mode reach the pages and the screen recompose and lay out on the test's clock. */
    private fun nextFrame() {
        shadowOf(Looper.getMainLooper()).idle()
        // The frame clock is the rule's, so waitForIdle lets composition and layout run.
        compose.waitForIdle()
    }

    /**
     * The first node is the root, whose bounds cover the whole screen.
     */
    private fun root(activity: Activity) = ZmMeetingLaunchTest.composeNodes(activity).first().boundsInRoot

    private fun node(activity: Activity, text: String) = ZmMeetingLaunchTest.composeNodes(activity)
        .first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == text }.boundsInRoot

    /**
     * 10 dp in pixels, the gap between the two halves.
     */
    private fun gap(activity: Activity) = 10 * activity.resources.displayMetrics.density

    private fun fold(orientation: FoldingFeature.Orientation) = object : FoldingFeature {
        override val bounds = Rect(0, 0, 10, 10)
        override val isSeparating = true
        override val occlusionType = FoldingFeature.OcclusionType.NONE
        override val orientation = orientation
        // A half-open, separating fold; its orientation picks Tabletop or Book.
        override val state = FoldingFeature.State.HALF_OPENED
    }
}
