/*
 * Checks the meeting controller from MeetingServiceLocator against Robolectric's shadowed
 * Application and ActivityManager. Each test starts the launch itself and then plays the system's
 * part by building activities from recorded intents or by listing a fake meeting process. It then
 * checks the stored pid, the listener events, and the services that were stopped and started.
 * Without the new-process setting, the controller uses ZmSingleProcessMeetingService. With the
 * setting, it starts ZmMeetingService and takes its pid from the process list, which
 * LateProcessActivityManager can keep empty for a while.
 */
package us.zoom.component.businessline.meeting

import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import us.zoom.component.blbase.blcore.IZmBusinessLine
import us.zoom.proguard.BlUtils
import us.zoom.proguard.MeetingServiceLocator
import us.zoom.proguard.MeetingStateListener
import us.zoom.uicommon.activity.ZMBLLaunchingActivity

/** The meeting controller as the application registers it: launch, pids, listeners, terminate, abort. */
@RunWith(RobolectricTestRunner::class)
class ZmMeetingCtrlTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val controller = MeetingServiceLocator.meetingController()
    /**
     * The Meeting business line's ordinal is both the int that listeners receive and the suffix of
     * the new-process setting key, so the expected event strings and the setting are built from
     * it.
     */
    private val meeting = IZmBusinessLine.Meeting.ordinal

    /**
     * Turns each callback into a string, so one assertEquals checks both which events came and
     * their order.
     */
    private class Recorder : MeetingStateListener {
        val events = mutableListOf<String>()
        override fun onMeetingStarted(businessLineType: Int) { events += "started $businessLineType" }
        override fun onMeetingStopped(businessLineType: Int) { events += "stopped $businessLineType" }
    }

    @Test
    fun launchStoresPidTellsListenersAndTerminateResetsIt() {
        val kept = Recorder()
        val removed = Recorder()
        // Both recorders are added and one is removed again; the removed one must stay empty
        // later, while the kept one receives everything.
        controller.addListener(kept)
        controller.addListener(removed)
        assertTrue(controller.removeListener(removed))

        val pid = controller.launch("", "", Bundle())
        // The main looper is idled so that any work the launch posted to the main thread has run
        // before the pid and the events are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(pid, controller.getMeetingPid())
        assertEquals(listOf("started $meeting"), kept.events)

        assertTrue(controller.terminate(pid))
        assertEquals(listOf("started $meeting", "stopped $meeting"), kept.events)
        assertTrue(removed.events.isEmpty())
        assertFalse(controller.isMeetingRunning())
        // Without the new-process setting, terminate stops the single-process service.
        assertEquals(ZmSingleProcessMeetingService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // Drains Robolectric's queue of started services until it returns null; the last start
        // must carry the END command inside the args bundle.
        val end = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(ZmMeetingCtrl.COMMAND_END, end.getBundleExtra(ZmMeetingCtrl.ARGS_EXTRA_KEY)?.getInt(ZmMeetingCtrl.COMMAND_TYPE_KEY))
    }

    @Test
    fun backOnPrepareScreenAbortsThatLaunch() {
        controller.launch("", "", Bundle())
        // The launch recorded the prepare screen's intent, and the test starts that activity from
        // it as the system would.
        val prepare = Robolectric.buildActivity(ZMBLLaunchingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        @Suppress("DEPRECATION")
        prepare.onBackPressed()
        assertTrue(prepare.isFinishing)
        assertFalse(controller.isMeetingRunning())
    }

    @Test
    fun newProcessSettingStartsMeetingServiceAndStoresItsProcessPid() {
        // With the setting on and a process named after the meeting's process extension listed
        // with pid 4321, launch must return that pid and start ZmMeetingService.
        meetingProcessRuns()

        assertEquals(4321, controller.launch("", "", Bundle()))
        assertEquals(ZmMeetingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }

    /** The meeting process shows up on the launch's last poll, after 4200 ms: its pid is stored. */
    @Test
    @Config(shadows = [LateProcessActivityManager::class])
    fun processFoundOnTheLastPollIsStored() {
        meetingProcessRuns()
        // The counter lives in the shadow's companion, so it is reset just before the launch
        // starts polling.
        LateProcessActivityManager.looks = 0

        assertEquals(4321, controller.launch("", "", Bundle()))
        // The pid is also persisted as a string in the "business_line_settings" preferences (mode
        // 0 is MODE_PRIVATE).
        assertEquals("4321", app.getSharedPreferences("business_line_settings", 0).getString(ZmMeetingCtrl.MEETING_PROCESS_ID_KEY, null))
    }

    /** The kill does not take effect (the process stays listed): terminate gives up and says so. */
    @Test
    fun terminateOfAProcessThatStaysReturnsFalse() {
        meetingProcessRuns()
        val pid = controller.launch("", "", Bundle())
        var result: Boolean? = null
        // Terminate runs on its own daemon thread with a 10 s join, so a terminate that waits
        // forever fails the test instead of hanging the runner; the join also makes the thread's
        // write to result visible here.
        val caller = Thread { result = controller.terminate(pid) }.apply { isDaemon = true; start(); join(10_000) }
        assertFalse(caller.isAlive)
        assertEquals(false, result)
    }

    private fun meetingProcessRuns() {
        // Turns on the new-process setting for the meeting and lists one running process, package
        // name plus the meeting's process extension, with pid 4321 in the shadow ActivityManager.
        BlUtils().putSetting(app, BlUtils.KEY_NEW_PROCESS_PREFIX + meeting, "true")
        val meetingProcess = ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName + ":" + IZmBusinessLine.Meeting.processExtName
            pid = 4321
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(meetingProcess))
    }

    /** Answers no processes to the first 20 looks after [looks] is reset, the launch's polls before its last. */
    @Implements(ActivityManager::class)
    class LateProcessActivityManager : ShadowActivityManager() {
        @Implementation
        override fun getRunningAppProcesses(): List<ActivityManager.RunningAppProcessInfo> =
            if (++looks > 20) super.getRunningAppProcesses() else emptyList()

        companion object {
            var looks = 0
        }
    }
}
