/*
 * Lets a screen callback launch the activity's recording screen.
 */
package us.zoom.zclips.ui

internal class MainScreenLaunchRecordingScreen(
    private val activity: ZClipsRecordingActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.launchRecordingScreen()
    }
}
