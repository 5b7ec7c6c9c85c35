/*
 * Lets a screen callback ask the activity for recording permission.
 */
package us.zoom.zclips.ui

internal class MainScreenRequestRecordingPermission(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.requestRecordingPermission()
    }
}
