/*
 * Starts ZmMainMeetingActivity under Robolectric, then changes the meeting's share sources on the
 * process-wide conference instance and idles the main looper, so every observer of those sources
 * has run before the checks. The tests read the outcome in several places: the share viewer
 * selector's chosen child, the share source view model's subscriptions, the present-mode info
 * label view model, the main scene data source and the extension render unit. The conference
 * instance and the meeting session outlive a test, so setup empties the sources before the
 * activity starts and teardown resets each value a test can change.
 */
package com.belrozo.videobox.conference.ui

import android.graphics.Rect
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.ShareInfoLabelViewModel.Companion.fromFragment
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import us.zoom.common.render.units.ZmBaseRenderUnit
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.getShareSourceViewModel
import us.zoom.presentmode.viewer.render.combine.RenderCombiner
import us.zoom.presentmode.viewer.repository.RenderInfoRepository
import us.zoom.presentmode.viewer.usecase.ExtensionUnitUseCase
import us.zoom.proguard.ConfManager
import us.zoom.proguard.ConfShareSource
import us.zoom.proguard.ExtensionUnitDataSource
import us.zoom.proguard.ExtensionUnitRepository
import us.zoom.proguard.MeetingProcessManager
import us.zoom.proguard.NormalShareFragment
import us.zoom.proguard.RenderType
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceManager
import us.zoom.proguard.ShareSourceRefreshIntent
import us.zoom.proguard.ShareSourceSelection
import us.zoom.proguard.ShareSourceStatusIntent
import us.zoom.proguard.ShareUserInfoIntent
import us.zoom.proguard.WaitingInfoIntent
import us.zoom.switchscene.datasource.MainSceneInfoDataSource
import us.zoom.videomeetings.R

/** The meeting's share parts in a running meeting screen, on share states set on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeetingShareTest {

    /**
     * Taken from a singleton, so its sources and flags carry over between tests unless
     * leaveMeeting resets them.
     */
    private val conf = ConfManager.getInstance().getConfInstance()
    private lateinit var controller: ActivityController<ZmMainMeetingActivity>
    /**
     * Reads the controller on each use, so after recreate it returns the new activity.
     */
    private val activity get() = controller.get()

    /**
     * Ann (user 1) shares normally and Bob (user 2) in present mode; the tests' copies change one
     * field at a time.
     */
    private val ann = ConfShareSource(1, "Ann")
    private val bob = ConfShareSource(2, "Bob", presentMode = true)

    @Before
    fun startMeeting() {
        conf.setShareSources(emptyList())
        controller = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
    }

    /** The engine and the session are the process's; the next test starts without this one's. */
    @After
    fun leaveMeeting() {
        // The share view model test destroys the activity itself; this check keeps teardown from
        // driving it through the lifecycle a second time.
        if (!activity.isDestroyed) {
            controller.pause().stop().destroy()
        }
        MeetingProcessManager.getInstance().releaseSession(false)
        conf.setShareSources(emptyList())
        conf.isRecording = false
        conf.isWatermarkShown = false
    }

    @Test
    fun selectorShowsTheViewerOfTheShareType() {
        val selector = showSelector()
        assertNull(shown(selector))

        share(ann)
        // label reads the text of the viewer's first child view, which names the share type.
        assertEquals("Screen share", label(shown(selector) as NormalShareFragment))

        share(ann.copy(presentMode = true))
        assertEquals("Present mode", label(shown(selector) as PresentModeFragment))
        // Switching the share type replaces the viewer instead of adding one beside it.
        assertEquals(1, selector.childFragmentManager.fragments.size)

        share(ann)
        assertTrue(shown(selector) is NormalShareFragment)
        // No share left: the viewer shown last stays.
        share()
        assertTrue(shown(selector) is NormalShareFragment)
    }

    @Test
    fun shareSourceViewModelTakesIntentsAndEngineChanges() {
        val viewModel = activity.getShareSourceViewModel()
        assertNull(viewModel.getDisplayShareSubscription())

        share(ann, bob)
        // The list keeps the order given to setShareSources.
        assertEquals(listOf(1L, 2L), viewModel.getCurrentShareSubscriptionList()!!.shareSources.map { it.userId })
        // The share started last is displayed without the user choosing.
        assertEquals(2L, displayedUser())

        viewModel.sendIntent(ShareSourceControlIntent.Select(1))
        idle()
        assertEquals(1L, displayedUser())
        // A list refresh keeps the share the user chose instead of going back to the newest.
        viewModel.sendIntent(ShareSourceRefreshIntent.OnShareSourceListChanged)
        idle()
        assertEquals(1L, displayedUser())
        // The view model's displayed share is the one ShareSourceManager holds for this activity.
        assertEquals(viewModel.getDisplayShareSubscription(), ShareSourceManager.instance.getShareSourceSelection(activity))

        viewModel.sendIntent(ShareSourceStatusIntent.StartAsRecommended(ShareSourceSelection(info(bob))))
        idle()
        assertEquals(2L, displayedUser())

        // Bob stops: the display falls back to the share that is left.
        share(ann)
        assertEquals(1L, displayedUser())

        // Once the activity is destroyed, the view model stops following the engine: the list
        // keeps only Ann.
        controller.pause().stop().destroy()
        share(ann, bob)
        assertEquals(1, viewModel.getCurrentShareSubscriptionList()!!.shareSources.size)
    }

    @Test
    fun infoLabelsShowAndHide() {
        val selector = showSelector()
        share(bob)
        val viewModel = (shown(selector) as PresentModeFragment).fromFragment()!!
        // The label view model is bound to the running activity before any intent is sent to it.
        viewModel.bindActivity(activity)

        // Bob's content has not arrived: the waiting label names him.
        viewModel.sendIntent(WaitingInfoIntent.Show)
        idle()
        assertEquals("Bob", viewModel.waitingInfo.value.userName)
        assertNull(viewModel.shareUserInfo.value.userInfo())

        // With a size on Bob's share, hiding the waiting label brings up his name label instead.
        share(bob.copy(width = 1280, height = 720))
        viewModel.sendIntent(WaitingInfoIntent.Hide)
        idle()
        assertNull(viewModel.waitingInfo.value.userName)
        assertEquals("Bob", viewModel.shareUserInfo.value.userInfo())
        // The name label hides itself on a timer: it is still shown after 4 seconds and gone once
        // a fifth has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Bob", viewModel.shareUserInfo.value.userInfo())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(viewModel.shareUserInfo.value.userInfo())

        viewModel.sendIntent(ShareUserInfoIntent.Show)
        idle()
        assertEquals("Bob", viewModel.shareUserInfo.value.userInfo())
        viewModel.sendIntent(ShareUserInfoIntent.Reset)
        idle()
        assertNull(viewModel.shareUserInfo.value.userInfo())

        // With no share left there is no one to name, so neither label shows a name.
        share()
        viewModel.sendIntent(WaitingInfoIntent.Show)
        idle()
        assertNull(viewModel.waitingInfo.value.userName)
        assertNull(viewModel.shareUserInfo.value.userInfo())
    }

    @Test
    fun sceneDataAndExtensionUnitFollowTheMeeting() {
        // Reads the recording and share flags from the meeting as they are at each call, so
        // setting a flag after construction still shows.
        val scene = MainSceneInfoDataSource(activity)
        conf.isRecording = true
        assertTrue(scene.isMeetingRecording())
        assertFalse(scene.isScreenShareRunning())
        assertFalse(scene.isInImmersiveShare())

        showSelector()
        val presenter = bob.copy(width = 1280, height = 720, extension = Rect(900, 500, 1220, 680))
        share(presenter)
        assertTrue(scene.isScreenShareRunning())

        val unit = ZmBaseRenderUnit()
        val renderInfo = RenderInfoRepository()
        // The use case lays the extension out through the combine handler registered for
        // RenderType.EXTENSION, which writes into this unit.
        renderInfo.addCombineHandler(RenderType.EXTENSION, RenderCombiner.CombineHandler(unit))
        val useCase = ExtensionUnitUseCase(ExtensionUnitRepository(ExtensionUnitDataSource(activity)), renderInfo)
        useCase.onShareDataSizeChanged()
        useCase.refreshExtension()
        // The extension rect is applied unscaled, and the unit takes the presenter's user id.
        assertEquals(Rect(900, 500, 1220, 680), unit.renderArea)
        assertEquals(2L, unit.userId)

        renderInfo.setScale(0.5f)
        useCase.onUserZoomShareUnit()
        // Scale 0.5 halves each edge: 900, 500, 1220, 680 become 450, 250, 610, 340.
        assertEquals(Rect(450, 250, 610, 340), unit.renderArea)

        // While the template reloads the unit keeps its place; after it, a watermark move lays it out again.
        useCase.onTemplateReloading()
        // This rect arrives while the template reloads, so the size change leaves the unit where
        // it was.
        share(presenter.copy(extension = Rect(0, 0, 320, 180)))
        useCase.onShareDataSizeChanged()
        assertEquals(Rect(450, 250, 610, 340), unit.renderArea)
        useCase.onTemplateReloaded()
        conf.isWatermarkShown = true
        useCase.onWaterMarkUnitPositionChanged()
        // After the reload, the watermark move applies the new rect at the current scale: 320 by
        // 180 is halved to 160 by 90.
        assertEquals(Rect(0, 0, 160, 90), unit.renderArea)

        // A normal share has no presenter for the extension.
        share(presenter.copy(presentMode = false))
        useCase.onShareDataSizeChanged()
        useCase.refreshExtension()
        // The user id clears to 0, while the area keeps its last layout.
        assertEquals(0L, unit.userId)
        assertEquals(Rect(0, 0, 160, 90), unit.renderArea)
    }

    @Test
    fun recreatedScreenShowsTheSameShare() {
        showSelector()
        share(bob)
        // recreate destroys the activity and builds a new one from its saved state; the fragment
        // manager restores exactly one selector, which single checks.
        controller.recreate()
        idle()
        val selector = activity.supportFragmentManager.fragments.filterIsInstance<ShareViewerSelectorFragment>().single()
        assertTrue(shown(selector) is PresentModeFragment)
        assertEquals(2L, ShareSourceManager.instance.getShareSourceSelection(activity)?.shareSourceInfo?.userId)
    }

    /**
     * commitNow attaches the selector to the content view synchronously, before the looper is
     * idled.
     */
    private fun showSelector(): ShareViewerSelectorFragment {
        val selector = ShareViewerSelectorFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, selector).commitNow()
        idle()
        return selector
    }

    /**
     * Replaces the whole source list; no arguments means no share at all.
     */
    private fun share(vararg sources: ConfShareSource) {
        conf.setShareSources(sources.toList())
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(selector: ShareViewerSelectorFragment): Fragment? =
        selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer)

    /**
     * Assumes the viewer's root view is a ViewGroup whose first child is a TextView.
     */
    private fun label(viewer: Fragment) = ((viewer.requireView() as ViewGroup).getChildAt(0) as TextView).text.toString()

    private fun displayedUser() = activity.getShareSourceViewModel().getDisplayShareSubscription()?.shareSourceInfo?.userId

    /**
     * Finds the view model's own entry for the source's user id; first throws if the list has
     * none.
     */
    private fun info(source: ConfShareSource) =
        activity.getShareSourceViewModel().getCurrentShareSubscriptionList()!!.shareSources.first { it.userId == source.userId }
}
