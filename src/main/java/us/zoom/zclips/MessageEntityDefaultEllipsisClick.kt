/*
 * Shared no-op for the entity ellipsis click; it ignores the message id.
 */
package us.zoom.zclips

/**
 * 消息实体省略号点击的默认空实现。
 */
internal object MessageEntityDefaultEllipsisClick : (String) -> Unit {
    override fun invoke(messageId: String) {
    }
}
