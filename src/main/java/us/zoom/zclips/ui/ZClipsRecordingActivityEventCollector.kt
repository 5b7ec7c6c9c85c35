/*
 * Turns each recording event from the view model into actions on the activity. Four request flags
 * are checked in turn, and each one that is set runs its own action.
 */
package us.zoom.zclips.ui

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.module.api.videobox.IZmVideoBoxService
import us.zoom.proguard.ModuleServiceProvider
import us.zoom.proguard.ZClipsRecordingEvent

internal class ZClipsRecordingActivityEventCollector(
    private val activity: ZClipsRecordingActivity,
) : FlowCollector<ZClipsRecordingEvent> {
    override suspend fun emit(value: ZClipsRecordingEvent) {
        // These are separate ifs, not else-ifs, so one event can trigger several actions, and exit
        // always runs before finish.
        if (value.isExitRequested()) {
            activity.exitAndKillProcess()
        }
        if (value.isFinishRequested()) {
            activity.finish()
        }
        if (value.isVideoBoxRequested()) {
            val videoBoxService = ModuleServiceProvider.getInstance().getService<IZmVideoBoxService>(
                IZmVideoBoxService::class.java
            )
            // If the provider returns no service, the safe call skips the action.
            videoBoxService?.doAction(2, activity)
        }
        if (value.isPlaceholderRequested()) {
            activity.showPlaceholder()
        }
    }
}
