/*
 * Forwards a close click to the activity's view model.
 */
package us.zoom.zclips.ui

internal class MainScreenOnClickClose(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        getViewModel(activity).onClickClose()
    }
}
