package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/**
 * Preview only. The 80.dp box gives the expanded menu an anchor, and the empty callbacks mean
 * dismiss and clicks do nothing.
 */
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
