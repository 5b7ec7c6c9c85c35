/*
 * Preview link handler that shows a short toast naming the clicked message id, using the context
 * held in the shared reference when the click happens.
 */
package us.zoom.zclips

import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref

/**
 * 预览中消息实体链接点击时弹出提示。
 */
internal class PreviewEntityLinkClickToast(
    private val context: Ref.ObjectRef<Context>,
) : (String) -> Unit {
    override fun invoke(messageId: String) {
        Toast.makeText(context.element, "onLinkClick: $messageId", Toast.LENGTH_SHORT).show()
    }
}
