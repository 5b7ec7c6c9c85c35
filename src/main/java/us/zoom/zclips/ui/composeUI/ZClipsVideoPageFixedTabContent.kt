/*
 * Fills the box with a column that starts with a 24 dp gap and then shows the page for the
 * selected tab. The tab state is read through an object reference each time the content composes,
 * so it sees whichever FixedTabLayoutState the reference holds at that moment.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ChatMessage
import us.zoom.proguard.ZClipsVideo
import us.zoom.zclips.ui.FixedTabLayoutState

private class ZClipsVideoPageFixedTabContent(
    private val state: Ref.ObjectRef<FixedTabLayoutState>,
    private val video: ZClipsVideo,
    private val comments: ChatMessage
) : (@Composable BoxScope.() -> Unit) {
    /**
     * The BoxScope receiver is not used here, and the column sizes itself with fillMaxSize alone.
     */
    @Composable
    override fun invoke(fixedTabLayout: BoxScope) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            // Shows the page of the selected tab
            when (state.element.selectedTab) {
                // Only the comments tab receives the video and comments. A selectedTab outside 0
                // to 2 matches no branch, so only the spacer shows.
                0 -> CommentsPage(video = video, comments = comments)
                1 -> TranscriptPage()
                2 -> EngagementPage()
            }
        }
    }
}
