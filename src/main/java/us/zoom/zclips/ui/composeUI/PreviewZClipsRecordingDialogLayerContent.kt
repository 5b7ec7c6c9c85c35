package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda for the dialog layer preview, with bit 0 of changed set.
 */
internal class PreviewZClipsRecordingDialogLayerContent(
    private val changed: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        PreviewZClipsRecordingDialogLayer(composer, changed or 1)
    }
}
