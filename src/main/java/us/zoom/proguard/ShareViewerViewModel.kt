package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The share type the share viewer selector shows. Null until the first [refresh]; a refresh that
 * finds the same type emits nothing, so the selector swaps its view only on a change.
 */
class ShareViewerViewModel(private val shareViewerUseCase: ShareViewerUseCase) : ViewModel() {

    companion object {
        private const val TAG = "ShareViewerViewModel"
    }

    /**
     * Null stands for "not refreshed yet", apart from ShareType.None, which means no share.
     */
    private val shareTypeState = MutableStateFlow<ShareType?>(null)

    fun shareTypeFlow(): StateFlow<ShareType?> = shareTypeState.asStateFlow()

    fun attach(activity: FragmentActivity) = shareViewerUseCase.attach(activity)

    fun refresh() {
        val shareType = shareViewerUseCase.getShareType()
        Logger.i(TAG, "[refresh] shareType:$shareType")
        // A state flow drops a value equal to the current one, so repeated refreshes of one type
        // reach collectors once.
        shareTypeState.value = shareType
    }
}
