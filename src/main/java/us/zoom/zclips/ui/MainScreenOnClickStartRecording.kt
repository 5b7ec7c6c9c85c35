/*
 * Forwards a start-recording click to the activity's view model.
 */
package us.zoom.zclips.ui

internal class MainScreenOnClickStartRecording(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).onClickStartRecording()
    }
}
