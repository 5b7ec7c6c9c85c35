/*
 * Flips the shared showReplies flag on each call and ignores the message id it is given.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.MutableState

private class CommentsReplyToggle(
    private val showReplies: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        showReplies.value = !showReplies.value
    }
}
