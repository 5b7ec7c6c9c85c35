/*
 * Preview handler that shows a short "onLinkClick" toast. It reads the context from the shared
 * reference on each click, so the reference must be set first.
 */
package us.zoom.zclips

import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref

/**
 * 预览中链接点击时弹出提示。
 */
internal class PreviewActionLabelLinkClick(
    private val context: Ref.ObjectRef<Context>,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context.element, "onLinkClick", Toast.LENGTH_SHORT).show()
    }
}
