package us.zoom.proguard

import com.belrozo.videobox.VideoBoxApplication

/**
 * Keeps the meeting session of this process: the meeting's scope, lifecycle, event bus and page
 * contexts. A session is made when a part of the meeting first asks for it and ends when it is
 * released, so the next meeting starts from a fresh one.
 */
class MeetingProcessManager private constructor() {

    /**
     * Read and written only under this object's lock.
     */
    private var session: MeetingSession? = null

    /**
     * Made under the lock, so callers that race on first use get one session.
     */
    @Synchronized
    private fun session(): MeetingSession =
        session ?: MeetingSession(VideoBoxApplication.getNonNullInstance()).also {
            Logger2.info(TAG, "session created")
            session = it
        }

    /** Releases the current session, if there is one; [endMeeting] as in [MeetingSession.release]. */
    fun releaseSession(endMeeting: Boolean) {
        // The session is read under the lock but released outside it, so teardown runs without
        // holding the lock.
        synchronized(this) { session }?.release(endMeeting)
    }

    @Synchronized
    internal fun onSessionReleased(released: MeetingSession) {
        // The field is cleared only if it still holds this session; a newer one made meanwhile is
        // kept.
        if (session === released) {
            session = null
        }
    }

    /**
     * Ends the meeting launched as [pid] when its launch is aborted: the session here is released
     * and the controller terminates the launch.
     */
    fun terminate(pid: Int) {
        Logger2.info(TAG, "terminate, pid=$pid")
        // Released without ending the meeting; the controller's terminate ends the launch instead.
        releaseSession(false)
        MeetingServiceLocator.meetingController().terminate(pid)
    }

    companion object {
        private const val TAG = "MeetingProcessManager"

        private val instance = MeetingProcessManager()

        @JvmStatic
        fun getInstance(): MeetingProcessManager = instance

        @JvmStatic
        fun meetingSession(): MeetingSession = instance.session()

        @JvmStatic
        fun pageContexts(): MeetingPageContexts = meetingSession().pageContexts

        @JvmStatic
        fun getScope() = meetingSession().scope
    }
}
