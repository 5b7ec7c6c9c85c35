/*
 * Semantics block that tags the entity node "MessageEntity" so that UI tests can find it.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * 为消息实体设置测试标签。
 */
internal object MessageEntitySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MessageEntity"
    }
}
