package us.zoom.zclips.ui.composeUI

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import us.zoom.zclips.ui.RecordingTab

/**
 * No-op tab selection handler. Both the index and the tab are ignored.
 */
internal object PreviewScrollableTabOnSelect : Lambda<Unit>(2), Function2<Int, RecordingTab, Unit> {

    override fun invoke(index: Int, tab: RecordingTab) {
    }
}
