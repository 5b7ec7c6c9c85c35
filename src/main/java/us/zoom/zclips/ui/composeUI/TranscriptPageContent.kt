/*
 * Holds a modifier and a video, and when it is invoked during composition it renders
 * TranscriptPage with both of them passed through unchanged.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ZClipsVideo

private class TranscriptPageContent(
    private val modifier: Modifier,
    private val video: ZClipsVideo
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        TranscriptPage(modifier = modifier, video = video)
    }
}
