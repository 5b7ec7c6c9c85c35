/*
 * Asks the activity's view model to show the confirm dialog.
 */
package us.zoom.zclips.ui

internal class MainScreenShowConfirmDialog(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).showConfirmDialog()
    }
}
