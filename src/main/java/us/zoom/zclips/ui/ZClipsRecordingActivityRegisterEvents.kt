/*
 * Suspends while collecting the view model's event flow, handing each event to the activity's
 * collector until the flow ends or the coroutine is cancelled.
 */
package us.zoom.zclips.ui

internal class ZClipsRecordingActivityRegisterEvents(
    private val activity: ZClipsRecordingActivity,
) {
    suspend fun invoke() {
        getViewModel(activity).getEventFlow().collect(ZClipsRecordingActivityEventCollector(activity))
    }
}
