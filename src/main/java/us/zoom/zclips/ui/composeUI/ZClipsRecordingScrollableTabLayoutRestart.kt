/*
 * Wraps a modifier and a content lambda as a composable function object that, when invoked, calls
 * ZClipsRecordingScrollableTabLayout with them.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ZClipsRecordingScrollableTabLayoutRestart(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ZClipsRecordingScrollableTabLayout(modifier, content)
    }
}
