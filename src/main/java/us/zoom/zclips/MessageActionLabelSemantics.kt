/*
 * Semantics block that tags the action label node "MessageActionLabel" so that UI tests can locate
 * it.
 */
package us.zoom.zclips

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * 为消息操作标签设置测试标签。
 */
internal object MessageActionLabelSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "MessageActionLabel"
    }
}
