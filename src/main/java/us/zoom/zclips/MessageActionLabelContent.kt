/*
 * Wraps a MessageActionLabel call in a class, storing the modifier, time and both click callbacks
 * so that invoking the object later renders the label with exactly those values.
 */
package us.zoom.zclips

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 以相同参数重新组合 MessageActionLabel。
 */
internal class MessageActionLabelContent(
    private val modifier: Modifier,
    private val time: Long,
    private val onLinkClick: () -> Unit,
    private val onEllipsisClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        MessageActionLabel(
            modifier = modifier,
            time = time,
            onLinkClick = onLinkClick,
            onEllipsisClick = onEllipsisClick,
        )
    }
}
