/*
 * Returns a new RecordingDialogState on each call, with shouldShowLocationDialog set to true and
 * all other fields left at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import us.zoom.proguard.RecordingDialogState

internal object PreviewDialogLayerState : Function0<RecordingDialogState> {

    override fun invoke(): RecordingDialogState {
        return RecordingDialogState(
            shouldShowLocationDialog = true
        )
    }
}
