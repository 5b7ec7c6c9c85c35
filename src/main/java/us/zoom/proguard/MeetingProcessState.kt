package us.zoom.proguard

/**
 * What the controller knows of the meeting it launched: the meeting's pid, the pid of the last
 * launch, whether it runs, its command line and the pid of the process that launched it. A fresh
 * state (no pid is -1) stands for "no meeting".
 */
class MeetingProcessState {
    var meetingPid: Int = -1
    var lastPid: Int = -1
    var isMeetingRunning: Boolean = false
    var commandLine: String = ""
    var callerPid: Int = -1
}
