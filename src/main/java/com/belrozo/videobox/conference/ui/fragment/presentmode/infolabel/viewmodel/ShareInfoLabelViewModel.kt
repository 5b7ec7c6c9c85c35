/*
 * Keeps two observable states for the share info label, waiting info and share-user info, and
 * refreshes them from the use case when intents arrive through sendIntent. Each refresh launches a
 * coroutine that mirrors a use-case flow into the matching state flow. A collector started at
 * construction arms a five-second auto-hide timer whenever share-user info is present, and that
 * timer ends by sending Reset.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent.IShareInfoLabelIntent
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.usecase.ShareInfoLabelUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareUserInfoIntent
import us.zoom.proguard.ShareUserInfoState
import us.zoom.proguard.WaitingInfoIntent
import us.zoom.proguard.WaitingInfoState

class ShareInfoLabelViewModel(
    private val shareInfoLabelUseCase: ShareInfoLabelUseCase
) : ViewModel() {

    companion object {
        private const val TAG = "ShareInfoLabelViewModel"
        private const val DELAY_MS = 5 * 1000L

        /**
         * Returns null when the fragment has no activity; the view model is scoped to the
         * fragment, while the factory is built from its host activity.
         */
        fun Fragment.fromFragment(): ShareInfoLabelViewModel? {
            return activity?.let { activity ->
                ViewModelProvider(
                    this,
                    ShareInfoLabelViewModelFactory(fragmentActivity = activity)
                )[ShareInfoLabelViewModel::class.java]
            }
        }
    }

    private val _waitingInfo = MutableStateFlow(WaitingInfoState(null))
    val waitingInfo = _waitingInfo.asStateFlow()

    private val _shareUserInfo = MutableStateFlow(ShareUserInfoState(null))
    val shareUserInfo = _shareUserInfo.asStateFlow()

    /**
     * Pending auto-hide timer, null when no hide is scheduled.
     */
    private var shareInfoLabelJob: Job? = null

    init {
        viewModelScope.launch {
            _shareUserInfo.collect { state ->
                if (state.userInfo() != null) {
                    // StateFlow skips values equal to the current one, so publishing an identical
                    // state again does not restart the timer.
                    delayToHideShareUserInfo()
                }
            }
        }
    }

    private suspend fun delayToHideShareUserInfo() {
        // Cancelling first keeps at most one timer pending, so each new non-null user info pushes
        // the hide back by a full 5,000 ms.
        shareInfoLabelJob?.cancel()
        shareInfoLabelJob = viewModelScope.launch {
            delay(DELAY_MS)
            sendIntent(intent = ShareUserInfoIntent.Reset)
        }
    }

    private fun handleShareUserIntent(intent: ShareUserInfoIntent) {
        if (intent is ShareUserInfoIntent.Show) {
            processWaitingInfoData(shareInfoLabelUseCase.getWaitingInfo())
            processShareUserInfoData(shareInfoLabelUseCase.getShareUserInfo())
        } else if (intent is ShareUserInfoIntent.Timeout) {
            // An empty Timeout clears the share-user state; otherwise both the timer and the state
            // are left as they are, and the state is re-read.
            if (intent.isEmpty()) {
                cancelAndProcessShareUserInfo()
            } else {
                processShareUserInfoData(shareInfoLabelUseCase.getShareUserInfo())
            }
        } else if (intent is ShareUserInfoIntent.Reset) {
            // When Reset is sent by the timer, clearing the field first keeps the cancel below
            // from targeting the coroutine that is delivering this intent.
            shareInfoLabelJob = null
            cancelAndProcessShareUserInfo()
        }
    }

    private fun handleWaitingIntent(intent: WaitingInfoIntent) {
        // Show and Hide trigger the same refresh of both states, so what gets shown comes from the
        // use case rather than from the intent.
        if (intent is WaitingInfoIntent.Show || intent == WaitingInfoIntent.Hide) {
            processWaitingInfoData(shareInfoLabelUseCase.getWaitingInfo())
            processShareUserInfoData(shareInfoLabelUseCase.getShareUserInfo())
        }
    }

    private fun processShareUserInfoData(flow: Flow<ShareUserInfoState>) {
        viewModelScope.launch {
            flow.collect { state ->
                if (state.userInfo() == null) {
                    // With no user info, nothing is left to hide, so any pending timer is dropped
                    // before the state is published.
                    shareInfoLabelJob?.cancel()
                    shareInfoLabelJob = null
                }
                // The collector keeps mirroring values until the flow completes or the view model
                // is cleared.
                _shareUserInfo.update { state }
            }
        }
    }

    private fun processWaitingInfoData(flow: Flow<WaitingInfoState>) {
        viewModelScope.launch {
            flow.collect { data ->
                _waitingInfo.update { data }
            }
        }
    }

    private fun cancelAndProcessShareUserInfo() {
        shareInfoLabelJob?.cancel()
        shareInfoLabelJob = null
        // Values from the reset flow still pass through the null check in
        // processShareUserInfoData.
        processShareUserInfoData(shareInfoLabelUseCase.resetShareUserInfo())
    }

    fun bindActivity(activity: FragmentActivity) {
        shareInfoLabelUseCase.bindActivity(activity)
    }

    /**
     * Intents that are neither WaitingInfoIntent nor ShareUserInfoIntent are logged and otherwise
     * ignored.
     */
    fun sendIntent(intent: IShareInfoLabelIntent) {
        Logger.e(TAG, "[sendIntent] intent:$intent")
        if (intent is WaitingInfoIntent) {
            handleWaitingIntent(intent)
        } else if (intent is ShareUserInfoIntent) {
            handleShareUserIntent(intent)
        }
    }
}
