/*
 * Adapter for a reply. It discards the incoming messageId and passes the stored reply's id to
 * onEllipsisClick in its place.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessage

/**
 * 回复中的省略号点击：以该回复的 id 调用 onEllipsisClick。
 */
internal class MessageEntityReplyEllipsisClick(
    private val onEllipsisClick: (String) -> Unit,
    private val reply: ChatMessage,
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        onEllipsisClick(reply.id)
    }
}
