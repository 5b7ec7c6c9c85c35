package us.zoom.proguard

/** Told by a business line controller when its service is connected (started) and gone (stopped). */
interface MeetingStateListener {
    /**
     * Both calls carry the type of the business line whose service changed.
     */
    fun onMeetingStarted(businessLineType: Int)
    fun onMeetingStopped(businessLineType: Int)
}
