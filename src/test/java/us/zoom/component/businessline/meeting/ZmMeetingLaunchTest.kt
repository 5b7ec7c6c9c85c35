/*
 * Drives one join end to end, checking the state at each handoff: the controller reports running,
 * the service brings the lifecycle to Prepared, and the launching activity finishes. After that
 * the meeting screen shows its compose texts, and leaving moves the lifecycle to Leaved, replaces
 * the session and resets the pid. The companion's composeNodes reads compose semantics from a
 * plain activity, and ZmMainMeetingActivityTest reuses it.
 */
package us.zoom.component.businessline.meeting

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.WelcomeActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.proguard.MeetingProcessManager
import us.zoom.proguard.MeetingServiceLocator
import us.zoom.uicommon.activity.ZMBLLaunchingActivity
import us.zoom.videomeetings.R

/**
 * The welcome screen's button through the whole chain: controller, prepare screen, meeting
 * service, lifecycle, launching activity, meeting screen, and leaving it. Robolectric records what
 * is started; the test hands each start on as the system would.
 */
@RunWith(RobolectricTestRunner::class)
class ZmMeetingLaunchTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun joinFromWelcomeOpensMeetingScreenAndLeaveEndsIt() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The click is followed by an idle of the main looper so the controller's posted work has
        // run before isMeetingRunning is checked.
        welcome.findViewById<Button>(R.id.btnJoinMeeting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val controller = MeetingServiceLocator.meetingController()
        assertTrue(controller.isMeetingRunning())

        val prepareIntent = shadowOf(app).nextStartedActivity
        assertEquals(ZMBLLaunchingActivity.ACTION_SHOW_PREPARE, prepareIntent.action)
        // The prepare activity is built from the first recorded activity start, and its text view
        // must show the preparing message.
        val prepare = Robolectric.buildActivity(ZMBLLaunchingActivity::class.java, prepareIntent).setup()
        assertEquals("Preparing the meeting…", prepare.get().findViewById<TextView>(R.id.txtPrepare).text.toString())

        // The settings keep the meeting in this process, so its single-process service is started.
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(ZmSingleProcessMeetingService::class.java.name, serviceIntent.component?.className)
        // Only creating the service and running one start command (flags 0, startId 1) must leave
        // the session's lifecycle Prepared and a "dingdong.pcm" file in filesDir.
        Robolectric.buildService(ZmSingleProcessMeetingService::class.java, serviceIntent).create().startCommand(0, 1)
        // Held so that, after leaving, it can be compared with the session's then-current
        // lifecycle.
        val lifecycle = MeetingProcessManager.meetingSession().lifecycle
        assertEquals(IZmMeetingState.Prepared, lifecycle.currentState())
        assertTrue(File(app.filesDir, "dingdong.pcm").exists())

        val launchIntent = shadowOf(app).nextStartedActivity
        assertEquals(ZMBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY, launchIntent.action)
        // The launch action is delivered as a new intent to the prepare instance already built,
        // and it must finish that instance.
        prepare.newIntent(launchIntent)
        assertTrue(prepare.get().isFinishing)

        val meetingIntent = shadowOf(app).nextStartedActivity
        assertEquals(ZmSingleProcessMeetingActivity::class.java.name, meetingIntent.component?.className)
        val meeting = Robolectric.buildActivity(ZmSingleProcessMeetingActivity::class.java, meetingIntent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = composeNodes(meeting.get()).mapNotNull { text(it) }
        // The found texts are passed as the failure message, so a missing label shows what the
        // screen actually held.
        assertTrue(texts.toString(), texts.containsAll(listOf("Main Content", "Control TopStart", "Popup Bottom", "Leave")))

        // Clicks Leave by invoking its OnClick semantics action directly; the action is nullable
        // in the semantics API, hence the !!.
        composeNodes(meeting.get()).first { text(it) == "Leave" }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(meeting.get().isFinishing)
        // Destroying the finished screen moves the lifecycle to Leaved, after which the process
        // hands out a session with a different lifecycle object.
        meeting.destroy()
        assertEquals(IZmMeetingState.Leaved, lifecycle.currentState())
        assertNotSame(lifecycle, MeetingProcessManager.meetingSession().lifecycle)
        // The meeting side asks the business line to end: the service gets END and the state is reset.
        val endIntent = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(ZmMeetingCtrl.COMMAND_END, endIntent.getBundleExtra(ZmMeetingCtrl.ARGS_EXTRA_KEY)?.getInt(ZmMeetingCtrl.COMMAND_TYPE_KEY))
        // After END, the controller keeps no meeting pid and reports -1.
        assertEquals(-1, controller.getMeetingPid())
    }

    private fun text(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    companion object {
        /** The merged semantics nodes of the activity's compose content (a button with its text), parents first. */
        fun composeNodes(activity: android.app.Activity): List<SemanticsNode> {
            // The content view's first child must be a ViewGroup hosting the compose view; the
            // cast throws otherwise.
            val root = (activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content))
                .getChildAt(0) as android.view.ViewGroup
            // The first child that implements ViewRootForTest exposes the semantics owner; first()
            // throws if the activity has no compose content.
            val owner = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ViewRootForTest>().first()
            // Depth-first walk that lists each node before its children.
            fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
            return walk(owner.semanticsOwner.rootSemanticsNode)
        }
    }
}
