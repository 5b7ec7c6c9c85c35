/*
 * Holds the modifier, avatar path, fallback resource, name and size, so that invoking the object
 * renders MessageAvatar with exactly those stored values.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 以相同参数重新组合 MessageAvatar。
 */
internal class MessageAvatarContent(
    private val modifier: Modifier,
    private val avatarPath: String,
    private val errorAvatar: Int,
    private val name: String,
    private val size: MessageAvatarSize.Size,
) {
    @Composable
    operator fun invoke() {
        MessageAvatar(
            modifier = modifier,
            avatarPath = avatarPath,
            errorAvatar = errorAvatar,
            name = name,
            size = size,
        )
    }
}
