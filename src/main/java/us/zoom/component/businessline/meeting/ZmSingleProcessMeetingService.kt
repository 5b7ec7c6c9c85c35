package us.zoom.component.businessline.meeting

/** The meeting service when the settings keep the meeting in the app's own process. */
class ZmSingleProcessMeetingService : ZmMeetingService() {
    /**
     * Tells initMeeting that the meeting runs in the app's own process.
     */
    override val isNewProcess: Boolean = false
}
