/*
 * Holds a modifier, a video and its comments, and when invoked during composition it renders
 * ZClipsVideoPage with all three unchanged. This lets callers pass the page around as a composable
 * lambda.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ChatMessage
import us.zoom.proguard.ZClipsVideo

private class ZClipsVideoPageContent(
    private val modifier: Modifier,
    private val video: ZClipsVideo,
    private val comments: ChatMessage
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        ZClipsVideoPage(modifier = modifier, video = video, comments = comments)
    }
}
