/*
 * Asks the activity's view model to reset its utils.
 */
package us.zoom.zclips.ui

internal class MainScreenResetUtils(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).resetUtils()
    }
}
