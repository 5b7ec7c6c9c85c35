package us.zoom.proguard

/** What the controller knows of the meeting it launched; a fresh state stands for "no meeting". */
class MeetingProcessState {
    /**
     * -1 stands for no process.
     */
    var meetingPid: Int = -1
    var lastPid: Int = -1
    var isMeetingRunning: Boolean = false
    var commandLine: String = ""
    var callerPid: Int = -1
}
