/*
 * Tab selection callback that ignores both the index and the RecordingTab it receives, and does
 * nothing.
 */
package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function2
import us.zoom.zclips.ui.RecordingTab

internal object PreviewScrollableTabOnSelect : Function2<Int, RecordingTab, Unit> {

    override fun invoke(index: Int, tab: RecordingTab) {
    }
}
