package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingLifecycleMgr

/**
 * One meeting in this process: the scope its coroutines run in, its event bus, the lifecycle that
 * prepares and releases the engine, and the contexts of the meeting screen's pages.
 */
class MeetingSession internal constructor(appCtx: Context) {

    /**
     * Runs on the main thread; a failing child does not cancel the others.
     */
    val scope: CoroutineScope = MainScope()

    val lifecycle: ZmMeetingLifecycleMgr = ZmMeetingLifecycleMgr(appCtx, scope, ZmMeetingEventBus())

    val pageContexts = MeetingPageContexts(appCtx)

    /**
     * Releases the engine and cancels the session's coroutines. With [endMeeting] the meeting
     * side also asks the business line to end the meeting, which stops the meeting service.
     */
    fun release(endMeeting: Boolean) {
        Logger2.info(TAG, "release, endMeeting=$endMeeting")
        lifecycle.release()
        // After this the scope runs no new coroutines, so a released session cannot be reused.
        scope.cancel()
        // The session is dropped from the manager before the meeting is ended, so the next request
        // makes a fresh session.
        MeetingProcessManager.getInstance().onSessionReleased(this)
        if (endMeeting) {
            MeetingServiceLocator.meetingController().requestEndMeeting(true)
        }
    }

    companion object {
        private const val TAG = "MeetingSession"
    }
}
