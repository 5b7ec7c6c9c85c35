/*
 * Hosts a meeting screen built from five pages, kept both in allPages for broadcasting callbacks
 * and in typed fields for choosing where each page is laid out. onCreate creates the pages before
 * starting the fold and window-size listeners, so the initial Flat mode and size class reach every
 * page. The Compose content picks a layout from screenFoldMode, which FoldModeCollector updates
 * from the window layout flow while the activity is started. Leaving the meeting sets
 * releaseOnDestroy, releases the pages and finishes, and onDestroy releases the meeting session
 * only in that case.
 */
package us.zoom.component.businessline.meeting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowMetricsCalculator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.business.page.ZmMeetingControlPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingPopupPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingRootPage
import us.zoom.component.businessline.meeting.business.page.ZmMeetingTipPage
import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor
import us.zoom.prism.compose.widgets.button.BasicButtonSize
import us.zoom.prism.compose.widgets.button.BasicButtonVariation
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.proguard.AttachedPage
import us.zoom.proguard.Logger2
import us.zoom.proguard.MeetingProcessManager
import us.zoom.proguard.MeetingServiceLocator
import us.zoom.proguard.ZmMeetingAlertPage
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

open class ZmMainMeetingActivity : ZMActivity(), AttachedPage {

    companion object {
        private const val TAG = "ZmMainMeetingActivity"
    }

    /**
     * Every created page in creation order, used for all broadcasts here and by FoldModeCollector;
     * entries are nullable and each loop skips nulls.
     */
    val allPages = mutableListOf<ZmAbsComposePage?>()

    /**
     * Compose state read inside setContent, so writing it here or from FoldModeCollector
     * recomposes the layout; null until listenToFoldableEvents seeds Flat.
     */
    val screenFoldMode = mutableStateOf<ScreenFoldMode?>(null)
    /**
     * Last size class broadcast to the pages, kept so a configuration change that keeps the same
     * class sends nothing.
     */
    private val windowSize = mutableStateOf<WindowSizeClass?>(null)
    /**
     * Set only in leaveMeeting, so onDestroy releases the meeting session only after the leave
     * path and not on other destroys.
     */
    private var releaseOnDestroy = false

    private var rootPage : ZmMeetingRootPage? = null
    private var controlPage: ZmMeetingControlPage? = null
    private var tipPage: ZmMeetingTipPage? = null
    private var popupPage: ZmMeetingPopupPage? = null
    private var alertPage: ZmMeetingAlertPage? = null

    /**
     * Emits all five pages one after another with no container of their own, so placement is left
     * to the enclosing content and later pages are drawn after earlier ones.
     */
    @Composable
    private fun LayoutForFlatMode() {
        rootPage?.MainPage()
        controlPage?.MainPage()
        tipPage?.MainPage()
        popupPage?.MainPage()
        alertPage?.MainPage()
    }

    /**
     * Splits the screen into top and bottom halves of equal weight with a 10 dp gap: root, tip and
     * alert above, control and popup below, to suit a horizontal hinge.
     */
    @Composable
    private fun LayoutForTabletopMode() {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            ) {
                rootPage?.MainPage()
                tipPage?.MainPage()
                alertPage?.MainPage()
            }
            Spacer(Modifier.height(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)
            ) {
                controlPage?.MainPage()
                popupPage?.MainPage()
            }
        }
    }

    /**
     * The same split turned sideways for a vertical hinge: root, tip and alert on the left half,
     * control and popup on the right.
     */
    @Composable
    private fun LayoutForBookMode() {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1F)
            ) {
                rootPage?.MainPage()
                tipPage?.MainPage()
                alertPage?.MainPage()
            }
            Spacer(Modifier.width(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1F)
            ) {
                controlPage?.MainPage()
                popupPage?.MainPage()
            }
        }
    }

    /**
     * Releases each page but leaves allPages and the fields unchanged; reached only from
     * leaveMeeting, just before finish.
     */
    private fun closePages() {
        Logger2.log(TAG, "closePages called")
        rootPage?.release()
        controlPage?.release()
        tipPage?.release()
        popupPage?.release()
        alertPage?.release()
    }

    /**
     * Converts pixel bounds to dp before classifying; for example 1080 px wide at density 2.625
     * gives about 411 dp, which falls in the compact width class (under 600 dp).
     */
    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    private fun computeWindowSizeClasses(): WindowSizeClass {
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
        val density = resources.displayMetrics.density
        val windowSizeDp = DpSize(
            width = (metrics.bounds.width() / density).dp,
            height = (metrics.bounds.height() / density).dp
        )
        return WindowSizeClass.calculateFromSize(windowSizeDp)
    }

    /**
     * Builds the pages in a fixed order (root, control, tip, popup, alert), each from its own
     * context, and stores each one in allPages and in its field. It runs once from onCreate before
     * the listeners, which broadcast to allPages; a second call would append duplicates.
     */
    private fun createPages() {
        Logger2.log(TAG, "createPages called")
        allPages.add(
            ZmMeetingRootPage(MeetingProcessManager.pageContexts().rootPageContext(), this, null).also {
                rootPage = it
            }
        )
        allPages.add(
            ZmMeetingControlPage(MeetingProcessManager.pageContexts().controlPageContext(), this, null).also {
                controlPage = it
            }
        )
        allPages.add(
            ZmMeetingTipPage(MeetingProcessManager.pageContexts().tipPageContext(), this, null).also {
                tipPage = it
            }
        )
        allPages.add(
            ZmMeetingPopupPage(MeetingProcessManager.pageContexts().popupPageContext(), this, null).also {
                popupPage = it
            }
        )
        allPages.add(
            ZmMeetingAlertPage(MeetingProcessManager.pageContexts().alertPageContext(), this, null).also {
                alertPage = it
            }
        )
    }

    override fun getAttachedActivity(): AppCompatActivity {
        return this
    }

    /**
     * Forwards the result to every page, so each page decides itself whether the request code is
     * its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        allPages.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Order matters: pages must exist before the two listeners broadcast the initial mode and
     * size, and setContent comes last so the first composition sees both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.log(TAG, "onCreate called")
        super.onCreate(savedInstanceState)
        window?.decorView?.setBackgroundColor(Color.BLACK)
        disableFinishActivityByGesture(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        createPages()
        listenToFoldableEvents()
        listenToScreenSizeEvents()
        setContent {
            ZMPrismTheme(flavor = ZMPrismThemeFlavor.Dark) {
                // Tabletop and Book get split layouts; Flat and null both use the flat layout.
                when (screenFoldMode.value) {
                    ScreenFoldMode.Tabletop -> {
                        LayoutForTabletopMode()
                    }
                    ScreenFoldMode.Book -> {
                        LayoutForBookMode()
                    }
                    else -> {
                        LayoutForFlatMode()
                    }
                }
                // Composed after the page layout, so the leave button is drawn over the pages at
                // the top end corner.
                Box(modifier = Modifier
                    .fillMaxSize()
                ) {
                    ZmBasicButton(
                        modifier = Modifier
                            .align(Alignment.TopEnd),
                        size = BasicButtonSize.Medium,
                        variation = BasicButtonVariation.Primary,
                        text = stringResource(id = R.string.zm_btn_leave_meeting),
                        onClick = {
                            leaveMeeting()
                        }
                    )
                }
            }
        }
    }

    /**
     * Releases the session only when releaseOnDestroy was set by leaveMeeting.
     */
    override fun onDestroy() {
        Logger2.log(TAG, "onDestroy called")
        super.onDestroy()
        if (releaseOnDestroy) {
            MeetingProcessManager.meetingSession().release(true)
        }
    }

    /**
     * A page asking to close goes through the same leave path, so the session is also released in
     * onDestroy.
     */
    override fun requestClosePage() {
        leaveMeeting()
    }

    override fun onPause() {
        Logger2.log(TAG, "onPause called")
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        allPages.forEach {
            it?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        Logger2.log(TAG, "onResume called")
        super.onResume()
    }

    /**
     * Paired with onStop, so the app-state service sees the app as active exactly while this
     * activity is started.
     */
    override fun onStart() {
        Logger2.log(TAG, "onStart called")
        super.onStart()
        MeetingServiceLocator.appStateService().notifyAppActive()
    }

    override fun onStop() {
        Logger2.log(TAG, "onStop called")
        super.onStop()
        MeetingServiceLocator.appStateService().notifyAppInactive()
    }

    /**
     * The flag is set before finish so that the later onDestroy sees it and releases the session.
     */
    private fun leaveMeeting() {
        Logger2.log(TAG, "leaveMeeting called")
        releaseOnDestroy = true
        closePages()
        finish()
    }

    /**
     * Seeds Flat and tells every page before any window info arrives, so the layout and pages have
     * a mode even on devices with no fold. Because the collector drops nulls, a later null (no
     * fold found) keeps the last mode.
     */
    private fun listenToFoldableEvents() {
        Logger2.log(TAG, "listenToFoldableEvents called")

        screenFoldMode.value = ScreenFoldMode.Flat
        allPages.forEach {
            it?.onScreenFoldModeChanged(ScreenFoldMode.Flat)
        }
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts on each
            // start, so the current window layout is read again when the activity becomes visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                WindowInfoTracker.getOrCreate(this@ZmMainMeetingActivity).windowLayoutInfo(this@ZmMainMeetingActivity)
                    .map {
                        // Only the first folding feature is used; other display features are
                        // ignored.
                        val foldingFeature = it.displayFeatures
                            .filterIsInstance<FoldingFeature>()
                            .firstOrNull()

                        // HALF_OPENED with a HORIZONTAL hinge maps to Tabletop, HALF_OPENED with a
                        // VERTICAL hinge maps to Book, FLAT maps to Flat, and no fold or any other
                        // state maps to null. distinctUntilChanged then passes on only changes, so
                        // a repeated Book layout reaches the pages once.
                        if (foldingFeature == null) {
                            null
                        } else if (foldingFeature.state == FoldingFeature.State.HALF_OPENED && foldingFeature.orientation == FoldingFeature.Orientation.HORIZONTAL) {
                            ScreenFoldMode.Tabletop
                        } else if (foldingFeature.state == FoldingFeature.State.HALF_OPENED && foldingFeature.orientation == FoldingFeature.Orientation.VERTICAL) {
                            ScreenFoldMode.Book
                        } else if (foldingFeature.state == FoldingFeature.State.FLAT) {
                            ScreenFoldMode.Flat
                        } else {
                            null
                        }
                    }
                    .distinctUntilChanged()
                    .collect(FoldModeCollector(this@ZmMainMeetingActivity))
            }
        }
    }

    /**
     * Computes and broadcasts the initial size class, then adds a plain child View to the decor
     * view so that configuration changes reach this code.
     */
    private fun listenToScreenSizeEvents() {
        Logger2.log(TAG, "listenToScreenSizeEvents called")

        val wsc = computeWindowSizeClasses()
        windowSize.value = wsc
        allPages.forEach {
            it?.onWindowSizeChanged(wsc)
        }

        (window?.decorView as? ViewGroup)
            ?.addView(
                object : View(this@ZmMainMeetingActivity) {
                    // Runs on each configuration change, such as a rotation, and recomputes the
                    // class from the current window bounds.
                    override fun onConfigurationChanged(newConfig: Configuration) {
                        super.onConfigurationChanged(newConfig)

                        val wsc = computeWindowSizeClasses()
                        // Broadcasts only when the class changes; a phone turned from about 411 dp
                        // to about 891 dp wide goes from compact to expanded width and triggers
                        // it, while a change that keeps both classes does not.
                        if (windowSize.value != wsc) {
                            windowSize.value = wsc
                            allPages.forEach {
                                it?.onWindowSizeChanged(wsc)
                            }
                        }
                    }
                }
            )
    }

}
