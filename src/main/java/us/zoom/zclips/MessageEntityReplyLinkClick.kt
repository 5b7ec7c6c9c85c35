/*
 * Adapter for a reply. It discards the incoming messageId and passes the stored reply's id to
 * onLinkClick.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessage

/**
 * 回复中的链接点击：以该回复的 id 调用 onLinkClick。
 */
internal class MessageEntityReplyLinkClick(
    private val onLinkClick: (String) -> Unit,
    private val reply: ChatMessage,
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        onLinkClick(reply.id)
    }
}
