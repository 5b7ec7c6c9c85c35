/*
 * Returns a ZClipsToolbarUIState with share and upload both disabled and the share count text set
 * to "3". All other fields keep their defaults.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import us.zoom.proguard.ZClipsToolbarUIState

internal object PreviewToolbarStateShareDisabled : Function0<ZClipsToolbarUIState> {

    override fun invoke(): ZClipsToolbarUIState {
        return ZClipsToolbarUIState(
            shouldEnableShare = false,
            shouldEnableUpload = false,
            shareCountString = "3"
        )
    }
}
