/*
 * Wraps the ZClipsRecordingFinishingButton composable call in an object that callers emit through
 * invoke.
 */
package us.zoom.zclips.ui.composeUI

import androidx.compose.runtime.Composable

internal class ZClipsRecordingFinishingButtonRestart(
) {
    @Composable
    operator fun invoke() {
        ZClipsRecordingFinishingButton()
    }
}
