/*
 * Replays a PreviewZClipsRecordingFinishingButton call with the Composer it is given, passing the
 * stored changed flags with the lowest bit set. The Int argument is ignored.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

internal class PreviewZClipsRecordingFinishingButtonContent(
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        PreviewZClipsRecordingFinishingButton(composer, changed or 1)
    }
}
