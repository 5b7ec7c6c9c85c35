/*
 * Forwards a placeholder request to the activity's view model.
 */
package us.zoom.zclips.ui

internal class MainScreenOnPlaceholder(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).onPlaceholder()
    }
}
