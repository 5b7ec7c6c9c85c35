package us.zoom.proguard

/** Prepares a meeting in this process and tears it down again. */
interface MeetingLifecycle {
    /**
     * Prepares the engine for [commandLine] and opens the meeting screen; [newProcess] tells
     * whether this is the meeting's own process or the app's.
     */
    fun initMeeting(commandLine: String, processType: Int, newProcess: Boolean)

    /**
     * Tears down what initMeeting set up.
     */
    fun release()
}
