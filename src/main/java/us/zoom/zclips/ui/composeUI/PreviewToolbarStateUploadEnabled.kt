/*
 * Returns a ZClipsToolbarUIState with upload enabled, shouldShowShareRed turned off and an empty
 * share count text. All other fields keep their defaults.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function0
import us.zoom.proguard.ZClipsToolbarUIState

internal object PreviewToolbarStateUploadEnabled : Function0<ZClipsToolbarUIState> {

    override fun invoke(): ZClipsToolbarUIState {
        return ZClipsToolbarUIState(
            shouldShowShareRed = false,
            shouldEnableUpload = true,
            shareCountString = ""
        )
    }
}
