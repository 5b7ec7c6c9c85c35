/*
 * A composable function object that renders PreviewZClipsVideo and takes no inputs.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

private class PreviewZClipsVideoContent : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        PreviewZClipsVideo()
    }
}
