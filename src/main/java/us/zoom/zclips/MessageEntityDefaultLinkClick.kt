/*
 * Shared no-op for the entity link click; it ignores the message id.
 */
package us.zoom.zclips

/**
 * 消息实体链接点击的默认空实现。
 */
internal object MessageEntityDefaultLinkClick : (String) -> Unit {
    override fun invoke(messageId: String) {
    }
}
