/*
 * Captures every argument of MessageEntity so that invoking the object renders it with the same
 * values. Unlike the action label, both click callbacks here take a String, which the entity click
 * adapters fill with a message id.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.ChatMessage

/**
 * 以相同参数重新组合 MessageEntity。
 */
internal class MessageEntityContent(
    private val modifier: Modifier,
    private val message: ChatMessage,
    private val showReplies: Boolean,
    private val onLinkClick: (String) -> Unit,
    private val onEllipsisClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        MessageEntity(
            modifier = modifier,
            message = message,
            showReplies = showReplies,
            onLinkClick = onLinkClick,
            onEllipsisClick = onEllipsisClick,
        )
    }
}
