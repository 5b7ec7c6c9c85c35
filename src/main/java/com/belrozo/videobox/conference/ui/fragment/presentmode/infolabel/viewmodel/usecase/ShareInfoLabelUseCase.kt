/*
 * Wraps the repository's waiting-user and sharing-user names into flows of label states; each flow
 * emits a single state and completes.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import us.zoom.proguard.ShareInfoLabelRepository
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.WaitingInfoState

/** The labels' states, each read from the meeting when its flow is collected. */
class ShareInfoLabelUseCase(private val shareInfoLabelRepository: ShareInfoLabelRepository) {

    fun getWaitingInfo(): Flow<WaitingInfoState> = flow {
        emit(WaitingInfoState(shareInfoLabelRepository.getWaitingUserName()))
    }

    fun getShareUserInfo(): Flow<ShareUserInfoState> = flow {
        emit(ShareUserInfoState(shareInfoLabelRepository.getSharingUserName()))
    }

    /**
     * Built once when called and never touches the repository; it carries a null sharing-user
     * name.
     */
    fun resetShareUserInfo(): Flow<ShareUserInfoState> = flowOf(ShareUserInfoState(null))

    /**
     * Passes the activity straight to the repository; the use case keeps no reference to it.
     */
    fun bindActivity(activity: FragmentActivity) = shareInfoLabelRepository.bindActivity(activity)
}
