/*
 * Adapts a two-argument tab callback to selectTab, passing the tab and ignoring the index.
 */
package us.zoom.zclips.ui

internal class MainScreenSelectTab(
    private val activity: ZClipsRecordingActivity,
) : Function2<Int, RecordingTab, Unit> {
    override fun invoke(index: Int, tab: RecordingTab) {
        getViewModel(activity).selectTab(tab)
    }
}
