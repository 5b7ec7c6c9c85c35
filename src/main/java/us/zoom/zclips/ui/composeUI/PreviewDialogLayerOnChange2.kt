package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import us.zoom.proguard.RecordingDialogState

/**
 * A second no-op change handler for the dialog preview. The new state is ignored.
 */
internal object PreviewDialogLayerOnChange2 : Lambda<Unit>(1), Function1<RecordingDialogState, Unit> {

    override fun invoke(it: RecordingDialogState) {
    }
}
