package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

/**
 * A composable function object that renders PreviewCommentsPage and takes no inputs.
 */
private class PreviewCommentsPageContent : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        PreviewCommentsPage()
    }
}
