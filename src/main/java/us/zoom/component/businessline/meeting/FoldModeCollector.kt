/*
 * Takes fold modes from a flow, drops nulls, stores each non-null mode in the activity's shared
 * state and passes it to every page in allPages.
 */
package us.zoom.component.businessline.meeting

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.component.clientbase.uicore.ScreenFoldMode

class FoldModeCollector(
    private val activity: ZmMainMeetingActivity,
) : FlowCollector<ScreenFoldMode?> {

    override suspend fun emit(value: ScreenFoldMode?) {
        value?.let {
            activity.screenFoldMode.value = it
            activity.allPages.forEach { page ->
                page?.onScreenFoldModeChanged(it)
            }
        }
    }
}
