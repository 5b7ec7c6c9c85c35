/*
 * Wraps a call to CommentsPage in a composable function object that holds the modifier, video and
 * comments, so the page can be drawn later with no arguments.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ChatMessage
import us.zoom.proguard.ZClipsVideo

private class CommentsPageContent(
    private val modifier: Modifier,
    private val video: ZClipsVideo,
    private val comments: ChatMessage
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        CommentsPage(modifier = modifier, video = video, comments = comments)
    }
}
