package us.zoom.proguard

import android.os.Bundle

/**
 * The main app's handle on a business line that runs as its own service (and maybe process):
 * launch it, end or terminate it, ask for its pids, and hear when it starts and stops.
 */
interface BusinessLineController {
    fun getMeetingPid(): Int
    fun getLastPid(): Int
    fun isMeetingRunning(): Boolean
    fun launch(commandLine: String, ptServiceName: String, args: Bundle): Int
    fun terminate(pid: Int): Boolean
    fun requestEndMeeting(inMeeting: Boolean): Boolean
    fun addListener(listener: MeetingStateListener): Boolean
    fun removeListener(listener: MeetingStateListener): Boolean
}
