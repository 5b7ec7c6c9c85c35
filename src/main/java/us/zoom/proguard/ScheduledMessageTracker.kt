/*
 * Logs the scheduled-messages screen's actions as info lines through one shared instance, each
 * with the same prefix.
 */
package us.zoom.proguard

/** Usage events of the scheduled-messages screen, logged as [DraftsTracker] logs the drafts screen's. */
class ScheduledMessageTracker private constructor() {
    /**
     * For example, trackSendNow logs "scheduled messages: send now" under this tag.
     */
    private fun track(event: String) = Logger2.info(TAG, "scheduled messages: $event")

    fun trackEditTime(holder: ZoomMessengerHolder) = track("edit time")
    fun trackEditMessage(holder: ZoomMessengerHolder) = track("edit message")
    fun trackSendNow(holder: ZoomMessengerHolder) = track("send now")
    fun trackCancelSchedule(holder: ZoomMessengerHolder) = track("cancel schedule")
    fun trackDeleteSchedule(holder: ZoomMessengerHolder) = track("delete schedule")

    companion object {
        private const val TAG = "ScheduledMessageTracker"
        // The constructor is private, so callers use this instance.
        val instance = ScheduledMessageTracker()
    }
}
