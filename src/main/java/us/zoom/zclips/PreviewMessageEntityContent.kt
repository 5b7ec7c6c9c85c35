/*
 * Object wrapper whose invocation renders PreviewMessageEntity, which takes no arguments.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

/**
 * 重新组合 PreviewMessageEntity。
 */
internal object PreviewMessageEntityContent {
    @Composable
    operator fun invoke() {
        PreviewMessageEntity()
    }
}
