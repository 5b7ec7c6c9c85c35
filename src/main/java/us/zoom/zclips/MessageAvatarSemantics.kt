/*
 * Semantics block for the avatar. It tags the node "MessageAvatar" for tests and passes the stored
 * name to accessibility services as the content description.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag

/**
 * 消息头像区域的语义描述。
 *
 * 设置测试标签，并以名称作为无障碍内容描述。
 */
internal class MessageAvatarSemantics(
    private val name: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MessageAvatar"
        semantics.contentDescription = name
    }
}
