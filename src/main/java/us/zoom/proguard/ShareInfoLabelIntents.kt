package us.zoom.proguard

import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent

/** The share's content is awaited ([Show]) or has arrived ([Hide]); either way both labels are read again. */
sealed class WaitingInfoIntent : IShareInfoLabelIntent {
    object Show : WaitingInfoIntent()
    object Hide : WaitingInfoIntent()
}

/** The label naming the sharer: shown, reset, or timed out for the sharer [Timeout] names. */
sealed class ShareUserInfoIntent : IShareInfoLabelIntent {
    object Show : ShareUserInfoIntent()
    /**
     * Reset clears the label, the same as a Timeout with an empty name.
     */
    object Reset : ShareUserInfoIntent()

    /** An empty [userName] means no sharer is left, so the label is reset. */
    data class Timeout(val userName: String) : ShareUserInfoIntent() {
        /**
         * Only "" counts as empty; a name of spaces still names a sharer.
         */
        fun isEmpty(): Boolean = userName.isEmpty()
    }
}

/** The waiting label: the name of the sharer whose content is awaited, or null to hide it. */
data class WaitingInfoState(val userName: String?)

/** The share-user label: the name of the sharer whose content is shown, or null to hide it. */
data class ShareUserInfoState(private val userName: String?) {
    fun userInfo(): String? = userName
}
