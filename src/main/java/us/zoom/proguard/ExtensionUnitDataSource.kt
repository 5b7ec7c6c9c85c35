package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.uicommon.datasource.BaseLifecycleDataSource

/** The present-mode share the attached screen displays, and the meeting's watermark. */
class ExtensionUnitDataSource(activity: FragmentActivity) : BaseLifecycleDataSource<FragmentActivity>(activity) {

    /** Null when the displayed share is not in present mode. */
    fun getPresentingShareSource(): ConfShareSource? =
        ShareSourceManager.instance.getDisplayedShareSource(getAttachedActivity())?.takeIf { it.presentMode }

    /**
     * Read from the current conference instance on every call, never cached.
     */
    fun isWatermarkShown(): Boolean = ConfManager.getInstance().getConfInstance().isWatermarkShown
}
