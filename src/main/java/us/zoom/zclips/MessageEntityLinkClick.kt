/*
 * Turns a no-argument click into a call of onLinkClick with the stored message's id, read when the
 * click happens.
 */
package us.zoom.zclips

import us.zoom.proguard.ChatMessage

/**
 * 以消息 id 调用 onLinkClick。
 */
internal class MessageEntityLinkClick(
    private val onLinkClick: (String) -> Unit,
    private val message: ChatMessage,
) : () -> Unit {
    override fun invoke() {
        onLinkClick(message.id)
    }
}
