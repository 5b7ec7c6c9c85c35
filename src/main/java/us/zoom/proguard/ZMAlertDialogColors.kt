package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colours of a compose Prism alert dialog. */
@Immutable
data class ZMAlertDialogColors(
    val titleTextColor: Color,
    val descriptionTextColor: Color,
    val iconColor: Color,
)
