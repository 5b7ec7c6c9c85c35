package com.belrozo.videobox.billing

import androidx.compose.runtime.Composable
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor

/** The theme of the app's Compose screens (sign-in and subscription): the prism theme, following the system. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    ZMPrismTheme(flavor = ZMPrismThemeFlavor.System, content = content)
}
