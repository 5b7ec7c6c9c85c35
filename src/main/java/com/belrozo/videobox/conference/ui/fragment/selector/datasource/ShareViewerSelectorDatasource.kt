/*
 * Looks up the share source currently selected for the attached activity in ShareSourceManager. It
 * returns that source only when it is a normal share source. Any other kind of source, or no
 * selection at all, gives null, and each lookup is logged at error level.
 */
package com.belrozo.videobox.conference.ui.fragment.selector.datasource

import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.Logger2
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareSourceManager
import us.zoom.uicommon.datasource.BaseLifecycleDataSource

class ShareViewerSelectorDatasource(activity: FragmentActivity) : BaseLifecycleDataSource<FragmentActivity>(activity) {
    companion object {
        private const val TAG: String = "ShareViewerSelectorDatasource"
    }

    fun getSelectedNormalShareSourceInfo(): ShareSourceInfo.NormalShareSourceInfo? {
        val info = ShareSourceManager.instance.getShareSourceSelection(getAttachedActivity())?.shareSourceInfo as? ShareSourceInfo.NormalShareSourceInfo
        Logger2.e(TAG, "[getSelectedNormalShareSourceInfo] info:$info")
        return info
    }
}
