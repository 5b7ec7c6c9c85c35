/*
 * Returns a ZClipsToolbarUIState that hides help and upload, shows share and sets
 * shouldShowShareOrange. All other fields stay at their defaults.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import us.zoom.proguard.ZClipsToolbarUIState

internal object PreviewToolbarStateShareOrange : Function0<ZClipsToolbarUIState> {

    override fun invoke(): ZClipsToolbarUIState {
        return ZClipsToolbarUIState(
            shouldShowHelp = false,
            shouldShowUpload = false,
            shouldShowShare = true,
            shouldShowShareOrange = true
        )
    }
}
