package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colours of a compose Prism full-screen dialog. */
@Immutable
data class ZMFullScreenDialogColors(
    val containerColor: Color,
    val titleTextColor: Color,
    val confirmIconColor: Color,
    val dismissIconColor: Color,
)
