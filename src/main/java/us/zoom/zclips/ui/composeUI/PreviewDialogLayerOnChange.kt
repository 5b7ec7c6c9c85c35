package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.RecordingDialogState

/**
 * No-op state change handler for the dialog layer preview. Updates are dropped.
 */
internal object PreviewDialogLayerOnChange : Lambda<Unit>(1), Function1<RecordingDialogState, Unit> {

    override fun invoke(state: RecordingDialogState) {
    }
}
