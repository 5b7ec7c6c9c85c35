/*
 * Function object that forwards each link click, unchanged, to the stored callback.
 */
package us.zoom.zclips

/**
 * 将链接点击转发给 onLinkClick。
 */
internal class MessageActionLabelLinkClick(
    private val onLinkClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onLinkClick()
    }
}
