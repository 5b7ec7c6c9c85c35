/*
 * Change callback that ignores the RecordingDialogState it receives and has no effect.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import us.zoom.proguard.RecordingDialogState

internal object PreviewDialogLayerOnChange : Function1<RecordingDialogState, Unit> {

    override fun invoke(state: RecordingDialogState) {
    }
}
