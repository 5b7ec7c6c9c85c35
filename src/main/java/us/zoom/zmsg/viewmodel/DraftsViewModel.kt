package us.zoom.zmsg.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos
import us.zoom.proguard.DraftItemModel
import us.zoom.proguard.DraftTimeUtils
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.Logger2
import us.zoom.proguard.SessionRepository

/**
 * The drafts screen's state: the sorted list, the empty and loading states, and the one-off
 * requests (open a chat, show a menu, copy, edit a schedule time, a data-loss prompt, an error)
 * that its fragment turns into views.
 */
class DraftsViewModel(
    private val draftsRepository: DraftsRepository,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /** The sort orders; [value] is what the sort menu rows carry. */
    enum class DraftSoftType(val value: Int) {
        MostRecent(1), Oldest(2), AtoZ(3), ZtoA(4);

        companion object {
            /** An unknown value sorts by most recent. */
            @JvmStatic
            fun fromValue(value: Int): DraftSoftType = entries.firstOrNull { it.value == value } ?: MostRecent
        }
    }

    enum class DraftsErrorType { NoSession, NoThread }

    /** A schedule the data-loss policy stopped, kept until the user decides on the prompt. */
    data class ScheduleRequest(val draftId: String, val scheduledTime: Long)

    /**
     * Rows as loaded or last changed, in no set order; publish sorts them for the view.
     */
    private var items: List<DraftItemModel> = emptyList()
    private val draftList = MutableLiveData<List<DraftItemModel>>()
    private val threadUpdate = MutableLiveData<String?>()
    private val draftUpdate = MutableLiveData<DraftItemModel?>()
    private val openSession = MutableLiveData<Pair<String, String?>>()
    private val isEmpty = MutableLiveData<Boolean>()
    private val isLoading = MutableLiveData<Boolean>()
    private val sortType = MutableLiveData(DraftSoftType.MostRecent)
    private val editScheduleTime = MutableLiveData<String?>()
    private val dlpCheckResult = MutableLiveData<Pair<Int, ScheduleRequest>>()
    private val copyDraft = MutableLiveData<ZMsgProtos.DraftItemInfo?>()
    private val draftMenu = MutableLiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>>()
    private val error = MutableLiveData<DraftsErrorType>()

    /**
     * Registered when the view model is built and removed in onCleared; each blocked schedule
     * becomes one prompt request carrying the policy's action code.
     */
    private val dlpListener = draftsRepository.addScheduleDlpListener { draftId, time, action ->
        dlpCheckResult.value = action to ScheduleRequest(draftId, time)
    }

    fun getDraftList(): LiveData<List<DraftItemModel>> = draftList
    fun getThreadUpdate(): LiveData<String?> = threadUpdate
    fun getDraftUpdate(): LiveData<DraftItemModel?> = draftUpdate
    fun getOpenSession(): LiveData<Pair<String, String?>> = openSession
    fun getIsEmpty(): LiveData<Boolean> = isEmpty
    fun getIsLoading(): LiveData<Boolean> = isLoading
    fun getSortType(): LiveData<DraftSoftType> = sortType
    fun getEditScheduleTime(): LiveData<String?> = editScheduleTime
    fun getDlpCheckResult(): LiveData<Pair<Int, ScheduleRequest>> = dlpCheckResult
    fun getCopyDraft(): LiveData<ZMsgProtos.DraftItemInfo?> = copyDraft
    fun getDraftMenu(): LiveData<Pair<Boolean, ZMsgProtos.DraftItemInfo?>> = draftMenu
    fun getError(): LiveData<DraftsErrorType> = error

    fun refresh() {
        isLoading.value = true
        // Unlike the scheduled-messages screen, plain and scheduled drafts are both listed.
        items = draftsRepository.loadDrafts().map { toModel(it) }
        publish()
        isLoading.value = false
    }

    fun setSortType(type: DraftSoftType) {
        sortType.value = type
        publish()
    }

    /** A scheduled draft opens its time picker; a plain one its chat, if the chat and thread still exist. */
    fun openDraft(draftId: String?) {
        val draft = draftsRepository.getDraft(draftId) ?: return
        when {
            // A scheduled draft goes to its time picker before the chat checks run, so it opens
            // even when its chat is gone.
            draft.scheduledTime > 0 -> editScheduleTime.value = draft.draftId
            !sessionRepository.hasSession(draft.sessionId) -> error.value = DraftsErrorType.NoSession
            // Only a draft with a thread id is checked against its thread; a chat-level draft
            // skips this check.
            draft.hasThreadId() && !sessionRepository.hasThread(draft.sessionId, draft.threadId) ->
                error.value = DraftsErrorType.NoThread
            else -> openSession.value = draft.sessionId to draft.threadId.ifEmpty { null }
        }
    }

    fun deleteDraft(draftId: String?, sessionId: String?, threadId: String?) {
        draftsRepository.deleteDraft(draftId, sessionId, threadId)
        items = items.filterNot { it.draftId == draftId }
        publish()
    }

    fun deleteDrafts(drafts: List<DraftItemModel>) {
        // Each draft is deleted with its own call; if one throws, the loop stops and the list is
        // left unpublished.
        drafts.forEach { draftsRepository.deleteDraft(it.draftId, it.sessionId, it.threadId) }
        // A set keeps the filter linear: 200 rows against 50 ids is 200 lookups, not up to 10000
        // comparisons.
        val ids = drafts.map { it.draftId }.toSet()
        items = items.filterNot { it.draftId in ids }
        publish()
    }

    /**
     * Passes the current list itself; deleteDrafts reads it before replacing items, so every row
     * is deleted.
     */
    fun deleteAllDrafts() = deleteDrafts(items)

    fun copyDraft(draftId: String?) {
        copyDraft.value = draftsRepository.getDraft(draftId)
    }

    /** The menu is the full one for a draft, and copy and delete only for a scheduled message. */
    fun onDraftLongClick(draftId: String?) {
        val draft = draftsRepository.getDraft(draftId) ?: return
        // True only for scheduledTime exactly 0; any other time, even a negative one, gives the
        // short menu.
        draftMenu.value = (draft.scheduledTime == 0L) to draft
    }

    /**
     * A draft changed on the server: its row is updated; a gone thread draft takes its thread's row
     * away, any other gone draft reloads the list.
     */
    fun onDraftChanged(draftId: String?) {
        val draft = draftsRepository.getDraft(draftId)
        val row = items.firstOrNull { it.draftId == draftId }
        if (draft != null) {
            val model = toModel(draft)
            // The changed row moves to the end of items; the full list is not republished, only
            // this row through draftUpdate.
            items = items.filterNot { it.draftId == draftId } + model
            draftUpdate.value = model
        } else if (row != null && row.threadId.isNotEmpty()) {
            items = items.filterNot { it.draftId == draftId }
            // The full list is not republished; observers drop the thread's row by its id, and
            // only the empty state is set.
            isEmpty.value = items.isEmpty()
            threadUpdate.value = row.threadId
        } else {
            // An unknown draft id, or a gone draft with no thread, falls back to a full reload.
            refresh()
        }
    }

    /** The user sends despite the data-loss prompt: the schedule goes through without the check. */
    fun onDlpSendConfirmed(request: ScheduleRequest) {
        draftsRepository.scheduleDraft(request.draftId, request.scheduledTime, false)
    }

    fun onDlpSendCanceled(request: ScheduleRequest) {
        // Nothing is scheduled; the draft keeps its state and only the log records the drop.
        Logger2.info(TAG, "schedule of ${request.draftId} dropped at the data-loss prompt")
    }

    override fun onCleared() {
        draftsRepository.removeListener(dlpListener)
    }

    private fun publish() {
        draftList.value = when (sortType.value ?: DraftSoftType.MostRecent) {
            // Newest first, by the time getSortTime gives from the local and server times.
            DraftSoftType.MostRecent -> items.sortedByDescending { it.time }
            DraftSoftType.Oldest -> items.sortedBy { it.time }
            DraftSoftType.AtoZ -> items.sortedWith(BY_SESSION_NAME)
            DraftSoftType.ZtoA -> items.sortedWith(BY_SESSION_NAME.reversed())
        }
        isEmpty.value = items.isEmpty()
    }

    private fun toModel(info: ZMsgProtos.DraftItemInfo) = DraftItemModel(
        info.draftId, info.sessionId, info.threadId, sessionRepository.getSessionName(info.sessionId), info.draft,
        DraftTimeUtils.getSortTime(info.createdTime, info.lastEditingTime, info.serverCreatedTime, info.serverModifiedTime),
        info.scheduledTime
    )

    /**
     * BY_SESSION_NAME ignores case, so "alpha" sorts before "Beta"; reversed() gives Z-A.
     */
    companion object {
        private const val TAG = "DraftsViewModel"

        /** A-Z by chat name, whatever the case; both drafts screens sort so. */
        val BY_SESSION_NAME: Comparator<DraftItemModel> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.sessionName }
    }
}
