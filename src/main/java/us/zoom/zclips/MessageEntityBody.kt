/*
 * Renders the stored message's text as a single Text with 10dp padding on every side and a 12sp
 * font. The message is fixed at construction, so showing other content needs a new instance.
 */
package us.zoom.zclips

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ChatMessage

/**
 * 消息实体中的正文文本。
 */
internal class MessageEntityBody(
    private val message: ChatMessage,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = message.text,
            modifier = Modifier.padding(10.dp),
            fontSize = 12.sp,
        )
    }
}
