/*
 * Wraps the Material 3 dropdown menu and menu item with this design system's shape, sizing,
 * typography and colors, and adds a preview. ZMMenu swaps in a 12 dp rounded extraSmall shape and
 * then hands everything else to DropdownMenu. ZMMenuItem styles its label and passes the
 * variation's colors and the optional icons to DropdownMenuItem. Items are called inside ZMMenu's
 * content, which runs in a ColumnScope.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

@Preview(
    showSystemUi = false,
    showBackground = true,
    locale = "en",
)
@Composable
fun PreviewMenu() {
    ZMPrismTheme(
        flavor = ZMPrismThemeFlavor.System,
        content = {
            Box(modifier = Modifier.size(80.dp)) {
                ZMMenu(
                    expanded = true,
                    onDismissRequest = { },
                    content = {
                        ZMMenuItem(
                            text = "ITEM 1",
                            onClick = { },
                        )
                        ZMMenuItem(
                            text = "ITEM 2",
                            onClick = { },
                        )
                    },
                )
            }
        },
    )
}

@Composable
fun ZMMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Copies every shape from the enclosing theme and replaces only extraSmall, which the menu
    // container uses. The popup's corners become 12 dp, while colors and typography stay as they
    // are.
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(
            extraSmall = RoundedCornerShape(12.dp),
        ),
    ) {
        // The caller decides when the menu shows. It stays open while expanded is true, and
        // onDismissRequest only reports a dismissal; the caller has to set expanded to false
        // itself.
        DropdownMenu(
            modifier = modifier,
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            content = content,
        )
    }
}

@Composable
fun ZMMenuItem(
    variation: ZMMenuItemVariations = ZMMenuItemVariations.Default,
    text: String,
    onClick: () -> Unit,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
) {
    // Sets the row's minimum height to 56 dp. Longer content can still make it taller.
    val modifier = Modifier
        .sizeIn(minHeight = 56.dp)
    val colors = variation.colors
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                modifier = Modifier.sizeIn(minWidth = 140.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
        },
        onClick = onClick,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        colors = colors,
        contentPadding = PaddingValues(horizontal = 12.dp),
        enabled = enabled,
        modifier = modifier,
    )
}
