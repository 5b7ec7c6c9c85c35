/*
 * Checks the lifecycle of the process's meeting session: release does nothing before a meeting is
 * prepared, and a second initMeeting on the same lifecycle starts nothing. The session is released
 * after each test so the next one gets a fresh lifecycle.
 */
package us.zoom.component.businessline.meeting.lifecycle

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.proguard.MeetingProcessManager

@RunWith(RobolectricTestRunner::class)
class ZmMeetingLifecycleMgrTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The session is the process's; the one released here must not be handed to the next test. */
    @After
    fun releaseSession() = MeetingProcessManager.getInstance().releaseSession(false)

    @Test
    fun releaseActsOnlyWhenPreparedAndOneManagerRunsOneMeeting() {
        val lifecycle = MeetingProcessManager.meetingSession().lifecycle
        // Release before initMeeting leaves the state Idle.
        lifecycle.release()
        assertEquals(IZmMeetingState.Idle, lifecycle.currentState())

        lifecycle.initMeeting("", 0, false)
        lifecycle.release()
        // Activity starts from the first init are cleared, so any start found afterwards can only
        // come from the second initMeeting.
        shadowOf(app).clearNextStartedActivities()
        lifecycle.initMeeting("", 0, false)
        // The second init leaves the lifecycle Leaved from the earlier release and starts no
        // activity.
        assertEquals(IZmMeetingState.Leaved, lifecycle.currentState())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
