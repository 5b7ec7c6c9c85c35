/*
 * Replays a PreviewZClipsRecordingDialogLayer call with the Composer it is given, passing the
 * stored changed flags with the lowest bit set. The Int argument is unused.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

internal class PreviewZClipsRecordingDialogLayerContent(
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        PreviewZClipsRecordingDialogLayer(composer, changed or 1)
    }
}
