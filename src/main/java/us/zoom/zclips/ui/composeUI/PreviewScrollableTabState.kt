/*
 * Builds a new RecordingTabsState from the stored tab list on each call and always marks index 0
 * as current. If the list is empty, index 0 refers to no tab.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import us.zoom.proguard.RecordingTabsState
import us.zoom.zclips.ui.RecordingTab

internal class PreviewScrollableTabState(
    private val tabs: List<RecordingTab>
) : Function0<RecordingTabsState> {

    override fun invoke(): RecordingTabsState {
        return RecordingTabsState(
            tabs = tabs,
            current = 0
        )
    }
}
