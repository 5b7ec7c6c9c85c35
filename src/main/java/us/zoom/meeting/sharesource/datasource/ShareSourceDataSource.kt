package us.zoom.meeting.sharesource.datasource

import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.ConfManager
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareSourceManager
import us.zoom.proguard.ShareSourceSelection
import us.zoom.uicommon.datasource.BaseLifecycleDataSource

/** The engine's shares and the share saved as displayed for the attached screen. */
class ShareSourceDataSource(activity: FragmentActivity) : BaseLifecycleDataSource<FragmentActivity>(activity) {

    /**
     * A getter, so each call reads the conference instance as it is now rather than one kept from
     * construction.
     */
    private val confInstance get() = ConfManager.getInstance().getConfInstance()

    fun getShareSources(): List<ShareSourceInfo.NormalShareSourceInfo> =
        confInstance.getShareSources().map {
            // Only the user ID, name and present mode are carried into the normal share info.
            ShareSourceInfo.NormalShareSourceInfo(it.userId, it.userName, it.presentMode)
        }

    fun addShareSourceObserver(observer: Runnable) = confInstance.addShareListener(observer)

    /**
     * Takes the same Runnable that was passed to addShareSourceObserver.
     */
    fun removeShareSourceObserver(observer: Runnable) = confInstance.removeShareListener(observer)

    /** Without an attached screen (between a destroy and the next attach) nothing is saved. */
    fun saveSelection(selection: ShareSourceSelection?) {
        getAttachedActivity()?.let { ShareSourceManager.instance.setShareSourceSelection(it, selection) }
    }
}
