package com.belrozo.videobox.billing

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeFlavor
import us.zoom.videomeetings.R

/**
 * The theme of the app's Compose screens (sign-in and subscription): the prism theme, following the system.
 * The subscription screens put white text on primaryContainer, so it is the app's grape.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // The copy starts from the enclosing Material scheme, so only these two colours change and the
    // rest stays as it was.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primaryContainer = colorResource(R.color.zm_v1_grape_100),
            onPrimaryContainer = colorResource(R.color.zm_v1_white)
        )
    ) {
        ZMPrismTheme(flavor = ZMPrismThemeFlavor.System, content = content)
    }
}
