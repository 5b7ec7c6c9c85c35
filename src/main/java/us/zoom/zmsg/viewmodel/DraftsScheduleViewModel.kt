/*
 * Loads drafts from the repository, keeps only those with a scheduled time, names their chats, and
 * publishes them in the chosen order. Each user action either re-publishes that cached list or
 * posts a one-off value for the fragment to act on. Sorting and deletes work on the cached items
 * without reloading, while a cancel reloads everything. Server-bound changes are skipped when the
 * messenger connection is not good.
 */
package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.MessengerRepository
import us.zoom.proguard.OpenDraftSessionEvent
import us.zoom.proguard.SessionRepository

/**
 * The scheduled-messages screen's state: the sorted list of scheduled messages, empty and
 * refreshing states, toasts, and the one-off requests (menu, copy, unarchive, error).
 */
class DraftsScheduleViewModel(
    private val messengerRepository: MessengerRepository,
    private val draftsRepository: DraftsRepository,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /** The sort orders, with the values of [DraftsViewModel.DraftSoftType], which the sort menu rows carry. */
    enum class SoftType(val value: Int) {
        MostRecent(1), Oldest(2), AtoZ(3), ZtoA(4);
        companion object {
            /**
             * An unknown value, such as 7, falls back to MostRecent.
             */
            @JvmStatic fun fromValue(value: Int): SoftType = entries.firstOrNull { it.value == value } ?: MostRecent
        }
    }

    /**
     * The unsorted cache; publish derives the shown list from it, so any change here must be
     * followed by publish.
     */
    private var items: List<DraftItem> = emptyList()
    private val draftListData = MutableLiveData<List<DraftItem>>()
    private val emptyStateData = MutableLiveData<Boolean>()
    private val refreshingData = MutableLiveData<Boolean>()
    private val sortTypeData = MutableLiveData(SoftType.MostRecent)
    private val sentToastData = MutableLiveData<Boolean>()
    private val cancelToastData = MutableLiveData<Boolean>()
    private val copyData = MutableLiveData<ZMsgProtos.DraftItemInfo?>()
    private val menuData = MutableLiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>>()
    private val unarchiveChannelArgs = MutableLiveData<Triple<String, String?, String>>()
    private val errorTypeData = MutableLiveData<DraftsViewModel.DraftsErrorType>()

    fun getDraftListData(): LiveData<List<DraftItem>> = draftListData
    fun getEmptyStateData(): LiveData<Boolean> = emptyStateData
    fun getRefreshingData(): LiveData<Boolean> = refreshingData
    fun getSortTypeData(): LiveData<SoftType> = sortTypeData
    fun getSentToastData(): LiveData<Boolean> = sentToastData
    fun getCancelToastData(): LiveData<Boolean> = cancelToastData
    fun getCopyData(): LiveData<ZMsgProtos.DraftItemInfo?> = copyData
    fun getMenuData(): LiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>> = menuData
    fun getUnarchiveChannelArgs(): LiveData<Triple<String, String?, String>> = unarchiveChannelArgs
    fun getErrorTypeData(): LiveData<DraftsViewModel.DraftsErrorType> = errorTypeData

    fun refreshDrafts() {
        refreshingData.value = true
        // Only drafts with a scheduled time above zero are kept, so plain drafts never reach this
        // screen.
        items = draftsRepository.loadDrafts().filter { it.scheduledTime > 0 }.map {
            DraftItem(it.draftId, it.sessionId, it.threadId, sessionRepository.getSessionName(it.sessionId),
                it.draft, it.lastEditingTime, it.scheduledTime)
        }
        publish()
        // The flag is raised and lowered within one call, because the load is synchronous here.
        refreshingData.value = false
    }

    /** Pending (time still ahead) messages get the full menu; others copy and delete only. */
    fun requestDraftMenu(draftId: String?) {
        val draft = draftsRepository.getDraft(draftId) ?: return
        // With now at 1,000 ms, a message scheduled for 2,000 gets true and the full menu, while
        // one scheduled for 500 gets false.
        menuData.value = (draft.scheduledTime > System.currentTimeMillis()) to draft
    }

    /** Opens the message in its chat for editing; an archived channel asks to be unarchived first. */
    fun editDraft(draftId: String?) {
        val draft = draftsRepository.getDraft(draftId) ?: return
        // An empty thread id means a top-level message, so the thread check below is skipped.
        val threadId = draft.threadId.ifEmpty { null }
        when {
            // The checks run in order: a missing chat wins over a missing thread, and only an
            // existing, reachable chat is checked for archiving.
            !sessionRepository.hasSession(draft.sessionId) -> errorTypeData.value = DraftsViewModel.DraftsErrorType.NoSession
            threadId != null && !sessionRepository.hasThread(draft.sessionId, threadId) ->
                errorTypeData.value = DraftsViewModel.DraftsErrorType.NoThread
            sessionRepository.isArchived(draft.sessionId) ->
                unarchiveChannelArgs.value = Triple(draft.sessionId, threadId, draft.draftId)
            else -> EventBus.getDefault().post(OpenDraftSessionEvent(draft.sessionId, threadId, draft.draftId))
        }
    }

    fun setSortType(type: SoftType) {
        sortTypeData.value = type
        publish()
    }

    /** The draft manager reported a scheduled message sent. */
    fun onScheduledMessageSent() {
        // Only sets the flag; the list is not reloaded here.
        sentToastData.value = true
    }

    fun copyDraft(draftId: String?) {
        copyData.value = draftsRepository.getDraft(draftId)
    }

    /** Changing a schedule needs the server; offline nothing changes. */
    fun cancelSchedule(draftId: String?) {
        if (!messengerRepository.isConnectionGood()) return
        draftsRepository.cancelSchedule(draftId)
        cancelToastData.value = true
        // A cancel reloads from the repository rather than editing the cache, and the toast flag
        // is set before the reload.
        refreshDrafts()
    }

    fun deleteDraft(draftId: String?) {
        if (!messengerRepository.isConnectionGood()) return
        draftsRepository.deleteSchedule(draftId)
        // The row is dropped locally without a reload, whatever the repository did.
        items = items.filterNot { it.draftId == draftId }
        publish()
    }

    private fun publish() {
        draftListData.value = when (sortTypeData.value ?: SoftType.MostRecent) {
            // MostRecent puts the earliest scheduled time first and Oldest the latest, the reverse
            // of the drafts screen's time sort; equal times keep their load order, since Kotlin's
            // sorts are stable.
            SoftType.MostRecent -> items.sortedBy { it.scheduledTime }
            SoftType.Oldest -> items.sortedByDescending { it.scheduledTime }
            SoftType.AtoZ -> items.sortedWith(DraftsViewModel.BY_SESSION_NAME)
            SoftType.ZtoA -> items.sortedWith(DraftsViewModel.BY_SESSION_NAME.reversed())
        }
        // Emptiness comes from the cache, which sorting never changes.
        emptyStateData.value = items.isEmpty()
    }
}
