/*
 * Draws the close glyph of the full-screen dialog as a 20 dp filled Close icon. The given text
 * serves as the icon's accessibility content description.
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ZMFullScreenDialogCloseIcon(
    private val dismissIconDes: String
) {
    @Composable
    operator fun invoke() {
        // No tint is passed, so Icon falls back to its default tint, the current content color.
        Icon(
            modifier = Modifier
                .size(20.dp),
            imageVector = Icons.Filled.Close,
            contentDescription = dismissIconDes
        )
    }
}
