/*
 * Reads the selector datasource's selected normal share and maps it to a ShareType; attach is
 * passed on to the same datasource.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.selector.datasource.ShareViewerSelectorDatasource

/** The share type of the share the screen displays. */
class ShareViewerRepository(private val shareViewerSelectorDatasource: ShareViewerSelectorDatasource) {

    fun getShareType(): ShareType {
        // No selected share means None; otherwise the share's present-mode flag chooses between
        // PresentMode and Normal.
        val info = shareViewerSelectorDatasource.getSelectedNormalShareSourceInfo() ?: return ShareType.None
        return if (info.isPresentMode) ShareType.PresentMode else ShareType.Normal
    }

    fun attach(activity: FragmentActivity) = shareViewerSelectorDatasource.attach(activity)
}
