/*
 * Object wrapper whose invocation renders PreviewMessageAvatar, which takes no arguments.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable

/**
 * 重新组合 PreviewMessageAvatar。
 */
internal object PreviewMessageAvatarContent {
    @Composable
    operator fun invoke() {
        PreviewMessageAvatar()
    }
}
