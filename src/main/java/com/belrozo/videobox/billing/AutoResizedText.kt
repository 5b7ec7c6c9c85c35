package com.belrozo.videobox.billing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

/**
 * One line of text that shrinks its font until it fits the width it is given, so a long
 * translation of a button label is not cut off.
 */
@Composable
fun AutoResizedText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Keyed on text and style, so a new label or style starts again from the full size, not the
    // shrunk one.
    var resizedStyle by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        color = color,
        modifier = modifier,
        textAlign = TextAlign.Center,
        softWrap = false,
        maxLines = 1,
        style = resizedStyle,
        onTextLayout = { result ->
            // Each overflowing layout takes 5% off the size and lays the text out again.
            if (result.didOverflowWidth) {
                // Example: 16sp goes to 15.2sp, then 14.44sp, until the line fits. Because the
                // text is one line and never wraps, too much text shows up as width overflow.
                resizedStyle = resizedStyle.copy(fontSize = resizedStyle.fontSize * SHRINK_FACTOR)
            }
        },
    )
}

private const val SHRINK_FACTOR = 0.95f
