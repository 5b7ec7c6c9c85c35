/*
 * Shared no-op callback used when no ellipsis click handler is needed.
 */
package us.zoom.zclips

/**
 * 消息操作标签省略号点击的默认空实现。
 */
internal object MessageActionLabelDefaultEllipsisClick : () -> Unit {
    override fun invoke() {
    }
}
