/*
 * Function object that forwards each ellipsis click, unchanged, to the callback stored at
 * construction.
 */
package us.zoom.zclips

/**
 * 将省略号点击转发给 onEllipsisClick。
 */
internal class MessageActionLabelEllipsisClick(
    private val onEllipsisClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEllipsisClick()
    }
}
