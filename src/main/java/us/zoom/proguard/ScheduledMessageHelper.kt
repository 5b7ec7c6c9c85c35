package us.zoom.proguard

/** Whether the account may schedule messages: the server's setting, known while there is a messenger. */
object ScheduledMessageHelper {
    /**
     * False when there is no messenger, as well as when the server turns it off.
     */
    @JvmStatic
    fun isScheduleEnabled(holder: ZoomMessengerHolder): Boolean = holder.getZoomMessenger()?.isScheduleMessageEnabled == true
}
