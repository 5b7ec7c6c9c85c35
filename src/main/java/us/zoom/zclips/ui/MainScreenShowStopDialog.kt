/*
 * Asks the activity's view model to show the stop dialog.
 */
package us.zoom.zclips.ui

internal class MainScreenShowStopDialog(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).showStopDialog()
    }
}
