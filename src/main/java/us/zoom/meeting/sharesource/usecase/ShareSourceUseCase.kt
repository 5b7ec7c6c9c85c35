package us.zoom.meeting.sharesource.usecase

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import us.zoom.proguard.Logger
import us.zoom.proguard.ShareSourceCallback
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareSourceRefreshIntent
import us.zoom.proguard.ShareSourceRepository
import us.zoom.proguard.ShareSourceSelection
import us.zoom.proguard.ShareSourceStatusIntent

/** Decides which share a meeting screen displays, from the engine's shares and the user's choice. */
class ShareSourceUseCase(private val shareSourceRepository: ShareSourceRepository) : ShareSourceCallback {

    companion object {
        private const val TAG = "ShareSourceUseCase"
    }

    /** Starts watching the engine and tells the listeners registered so far the shares as they are now. */
    fun initialize() {
        // Observing starts before the publish, so a change right after the publish is still heard.
        shareSourceRepository.startObserving()
        shareSourceRepository.publish()
    }

    fun bindOwner(owner: FragmentActivity) = shareSourceRepository.bindOwner(owner)

    override fun registerShareSourceListener(listener: ShareSourceListener) =
        shareSourceRepository.registerShareSourceListener(listener)

    override fun unregisterShareSourceListener(listener: ShareSourceListener) =
        shareSourceRepository.unregisterShareSourceListener(listener)

    /**
     * Saves the intent's share as the displayed one and answers it as the new display. With no
     * share left the answer is empty: the saved one is cleared, which the viewers read.
     */
    fun handleShareSourceStatusChangedIntent(
        display: ShareSourceSelection?,
        intent: ShareSourceStatusIntent
    ): Flow<ShareSourceSelection> {
        // display is only logged. The intent alone decides what is saved and answered.
        Logger.i(TAG, "[handleShareSourceStatusChangedIntent] display:$display intent:$intent")
        shareSourceRepository.saveSelection(intent.selection)
        return intent.selection?.let { flowOf(it) } ?: emptyFlow()
    }

    /**
     * The displayed share as the engine describes it now; when it has ended, the recommended one.
     * Both refresh causes (a new list, a new recommendation) are answered by this same check.
     */
    fun refreshDisplayShareSource(
        display: ShareSourceSelection?,
        intent: ShareSourceRefreshIntent
    ): ShareSourceStatusIntent {
        // Looked up by the sharer's user ID, so a share whose details changed stays displayed with
        // the fresh info. A null display skips the lookup.
        val current = display?.let { shareSourceRepository.findShareSource(it.shareSourceInfo.userId) }
        Logger.i(TAG, "[refreshDisplayShareSource] intent:$intent display:$display current:$current")
        return if (current != null) {
            ShareSourceStatusIntent.KeepDisplaying(ShareSourceSelection(current))
        } else {
            // Also taken when nothing was displayed (a null display).
            ShareSourceStatusIntent.StartAsRecommended(shareSourceRepository.getRecommended())
        }
    }

    /** The share the user picked, when the engine still has it. */
    fun controlShareSource(intent: ShareSourceControlIntent): Flow<ShareSourceSelection> = flow {
        // Select is the only kind handled. A user ID the engine no longer has emits nothing.
        when (intent) {
            is ShareSourceControlIntent.Select ->
                shareSourceRepository.findShareSource(intent.userId)?.let { emit(ShareSourceSelection(it)) }
        }
    }

    /**
     * The counterpart of initialize(): it stops the watch started there.
     */
    fun release() = shareSourceRepository.stopObserving()
}
