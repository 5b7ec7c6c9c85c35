/*
 * Shared no-op callback used when no link click handler is needed.
 */
package us.zoom.zclips

/**
 * 消息操作标签链接点击的默认空实现。
 */
internal object MessageActionLabelDefaultLinkClick : () -> Unit {
    override fun invoke() {
    }
}
