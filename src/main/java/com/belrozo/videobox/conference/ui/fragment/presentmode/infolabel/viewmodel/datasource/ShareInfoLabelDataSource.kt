package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource

import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.ConfShareSource
import us.zoom.proguard.ShareSourceManager
import us.zoom.uicommon.datasource.BaseLifecycleDataSource

/** The share the attached screen displays, as the engine describes it now. */
class ShareInfoLabelDataSource(activity: FragmentActivity) : BaseLifecycleDataSource<FragmentActivity>(activity) {

    /**
     * Nothing is cached here. Each call asks ShareSourceManager again for the attached activity,
     * and the result may be null.
     */
    fun getDisplayedShareSource(): ConfShareSource? =
        ShareSourceManager.instance.getDisplayedShareSource(getAttachedActivity())
}
