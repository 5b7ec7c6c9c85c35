/*
 * Asks the activity's view model to toggle recording.
 */
package us.zoom.zclips.ui

internal class MainScreenToggleRecording(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).toggleRecording()
    }
}
