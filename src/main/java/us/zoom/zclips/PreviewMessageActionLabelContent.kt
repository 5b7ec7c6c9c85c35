/*
 * Object wrapper whose invocation renders PreviewMessageActionLabel, which takes no arguments.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

/**
 * 重新组合 PreviewMessageActionLabel。
 */
internal object PreviewMessageActionLabelContent {
    @Composable
    operator fun invoke() {
        PreviewMessageActionLabel()
    }
}
