package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.datasource.ShareInfoLabelDataSource

/**
 * Who the labels name. A share whose content has not arrived yet (no size) is awaited; once it has,
 * its sharer is the one shown.
 */
class ShareInfoLabelRepository(private val shareInfoLabelDataSource: ShareInfoLabelDataSource) {

    /**
     * Only one of the two getters can return a name for the same share.
     */
    fun getWaitingUserName(): String? =
        shareInfoLabelDataSource.getDisplayedShareSource()?.takeIf { !hasContent(it) }?.userName

    fun getSharingUserName(): String? =
        shareInfoLabelDataSource.getDisplayedShareSource()?.takeIf { hasContent(it) }?.userName

    fun bindActivity(activity: FragmentActivity) = shareInfoLabelDataSource.attach(activity)

    /**
     * A zero size on either side counts as not arrived: 1280x0 is awaited, 1280x720 is shown.
     */
    private fun hasContent(source: ConfShareSource) = source.width > 0 && source.height > 0
}
