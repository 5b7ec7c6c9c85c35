/*
 * Click callback that binds one tab's index and RecordingTab, so invoking it passes both to
 * onClickTab.
 */
package us.zoom.zclips.ui.composeUI

import us.zoom.zclips.ui.RecordingTab

internal class ZClipsRecordingScrollableTabClick(
    private val onClickTab: (Int, RecordingTab) -> Unit,
    private val index: Int,
    private val tab: RecordingTab
): Function0<Unit> {
    override fun invoke() {
        onClickTab(index, tab)
    }
}
