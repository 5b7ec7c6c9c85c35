package us.zoom.proguard

import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataViewModel
import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment

/** The top bar of a review page: the checked rows are the ones its action is pending on. */
interface EncryptDataTopBar : SelectionTopBar {
    val confirmFragment: ZMEncryptDataConfirmFragment
    val viewModel: EncryptDataViewModel

    fun setPendingCount(count: Int)

    /**
     * Selection counts are sent on to the pending count, so checked rows show as pending.
     */
    override fun updateSelectedCount(count: Int) = setPendingCount(count)
}
