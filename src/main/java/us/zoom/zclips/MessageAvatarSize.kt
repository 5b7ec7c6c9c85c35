/*
 * Picks one fixed set of Compose dimensions for a message avatar from the Size given to the
 * constructor.
 */
package us.zoom.zclips

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MessageAvatarSize(size: Size) {
    enum class Size {
        Normal,
        Small
    }

    val avatarPadding: Dp
    val textSize: TextUnit
    val avatarSize: Dp
    val spacing: Dp

    init {
        // Each branch assigns all four vals exactly once, so a new Size constant needs its own
        // branch or the vals would not be definitely assigned.
        when (size) {
            Size.Normal ->  {
                avatarPadding = 12.dp
                textSize = 16.sp
                avatarSize = 24.dp
                spacing = 8.dp
            }
            Size.Small -> {
                avatarPadding = 8.dp
                textSize = 11.sp
                avatarSize = 16.dp
                spacing = 5.dp
            }
        }
    }
}
