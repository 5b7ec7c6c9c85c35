/*
 * Asks the activity's view model to reset its timer.
 */
package us.zoom.zclips.ui

internal class MainScreenResetTimer(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).resetTimer()
    }
}
