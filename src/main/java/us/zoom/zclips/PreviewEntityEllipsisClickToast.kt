/*
 * Preview ellipsis handler. It can flip the shared showReplies state and then shows a toast naming
 * the clicked id.
 */
package us.zoom.zclips

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import us.zoom.proguard.ChatMessage

/**
 * 预览中消息实体省略号点击：点击主消息时切换回复的显示，并弹出提示。
 */
internal class PreviewEntityEllipsisClickToast(
    private val message: Ref.ObjectRef<ChatMessage>,
    private val context: Ref.ObjectRef<Context>,
    private val showReplies: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        // Only the main message's id flips the replies flag. An id from a reply leaves the state
        // as it is. The main message's id is read from the reference on every call.
        if (messageId == message.element.id) {
            showReplies.value = !showReplies.value
        }
        // The toast appears on every click, whether or not the id matched.
        Toast.makeText(context.element, "onEllipsisClick: $messageId", Toast.LENGTH_SHORT).show()
    }
}
