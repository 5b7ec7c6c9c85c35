package us.zoom.proguard

import com.belrozo.videobox.ptapp.DraftMessageMgrUI
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.belrozo.videobox.ptapp.mm.DraftMessageMgr
import com.belrozo.videobox.ptapp.mm.DraftSyncAdapter

/** The drafts and scheduled messages of the draft manager, and the changes the screens make to them. */
class DraftsRepository(private val messengerRepository: MessengerRepository) {
    /**
     * Looked up on every call rather than kept, so a messenger that appears or goes away is seen
     * at once.
     */
    private fun manager(): DraftMessageMgr? = messengerRepository.getZoomMessenger()?.draftMessageMgr

    /** Every draft, scheduled ones included; empty while there is no messenger. */
    fun loadDrafts(): List<DraftItemInfo> = manager()?.getAllDrafts().orEmpty()

    /** Whether there is a draft manager to ask; none while signed out. */
    fun isAvailable(): Boolean = manager() != null

    /** The drafts of one chat, its threads' included, as rows; null while there is no messenger. */
    fun loadDrafts(sessionId: String): List<DraftItem>? = manager()?.getAllDrafts()
        ?.filter { it.sessionId == sessionId }
        ?.map { DraftItem(it.draftId, it.sessionId, it.threadId, "", it.draft, it.lastEditingTime, it.scheduledTime) }

    fun getDraft(draftId: String?): DraftItemInfo? = manager()?.getDraftById(draftId)

    /** Deletes on the server and drops it from the chat list's draft cache at once. */
    fun deleteDraft(draftId: String?, sessionId: String?, threadId: String?) {
        manager()?.deleteDraft(draftId)
        // The cache is cleared even when there is no manager, so the chat list drops the draft
        // either way.
        DraftSyncAdapter.getInstance().removeDraft(sessionId, threadId)
    }

    fun scheduleDraft(draftId: String, time: Long, checkDlp: Boolean): Boolean =
        manager()?.scheduleDraft(draftId, time, checkDlp) == true

    fun cancelSchedule(draftId: String?) {
        // This cancels through the draft manager; deleteSchedule goes through the sync adapter
        // instead.
        manager()?.cancelScheduledMessage(draftId)
    }

    fun deleteSchedule(draftId: String?) {
        DraftSyncAdapter.getInstance().deleteSchedule(draftId)
    }

    /** Calls [onCheck] (draft id, time, action) when the data-loss policy stops a schedule. */
    fun addScheduleDlpListener(onCheck: (String, Long, Int) -> Unit): DraftMessageMgrUI.DraftMessageMgrUIListener {
        val listener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
            override fun onScheduleDlpCheck(draftId: String, scheduledTime: Long, action: Int) =
                onCheck(draftId, scheduledTime, action)
        }
        // With no UI instance the listener is returned but never registered, so onCheck will not
        // run.
        DraftMessageMgrUI.getInstance()?.addListener(listener)
        return listener
    }

    fun removeListener(listener: DraftMessageMgrUI.DraftMessageMgrUIListener) {
        // Pass the listener that addScheduleDlpListener returned, not the callback itself.
        DraftMessageMgrUI.getInstance()?.removeListener(listener)
    }
}
