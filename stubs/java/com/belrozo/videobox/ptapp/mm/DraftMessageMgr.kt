// Part of the messenger stand-in (see ZoomMessenger.java): the server's chats and the drafts and
// scheduled messages it stores, with the callbacks it answers changes with.
package com.belrozo.videobox.ptapp.mm

import com.belrozo.videobox.ptapp.DraftMessageMgrUI
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftCallbackInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfoList
import java.util.UUID

/**
 * A chat with the messages posted to it. [messages] are those stored on this device; [serverMessages]
 * are on the server only, until a sync brings them here.
 */
class ZoomChatSession(val sessionId: String, val sessionName: String) {
    /** A message; [serverTime] is the server's time of it, which starred lists name messages by. */
    class Message @JvmOverloads constructor(
        val messageId: String,
        val threadId: String,
        var text: String,
        val serverTime: Long = System.currentTimeMillis(),
    ) {
        val messageID: String get() = messageId

        /** The message a link-unfurl message unfurls, null for others. */
        var linkMsgID: String? = null
        var giphyId: String? = null
        var previewAttachmentUrl: String? = null

        /** A bot message's blocks, key to type (datepicker, timepicker, radio). */
        val templateBlocks = LinkedHashMap<String, String>()
    }

    val messages = ArrayList<Message>()
    val serverMessages = ArrayList<Message>()

    /** The message pinned on top of the chat, null when none. */
    var topPinMessage: Message? = null

    /** Message ids whose files and previews were asked for, in order. */
    val downloadRequests = ArrayList<String>()

    fun getMessageByXMPPGuid(messageId: String?): Message? = getMessageById(messageId)

    /** The message at [serverTime]; [localOnly] looks only at those stored on this device. */
    fun getMessageByServerTime(serverTime: Long, localOnly: Boolean): Message? =
        messages.firstOrNull { it.serverTime == serverTime }
            ?: if (localOnly) null else serverMessages.firstOrNull { it.serverTime == serverTime }

    fun checkAutoDownloadForMessage(messageId: String?) {
        messageId?.let { downloadRequests += it }
    }

    fun downloadPreviewAttachmentForMessage(messageId: String?) {
        messageId?.let { downloadRequests += it }
    }

    /** An archived channel takes no new messages until it is unarchived. */
    var isArchived: Boolean = false

    fun getMessageById(messageId: String?): Message? = messages.firstOrNull { it.messageId == messageId }
}

/** The drafts and scheduled messages the server stores; each change answers with a callback. */
class DraftMessageMgr(private val messenger: ZoomMessenger) {
    private val drafts = LinkedHashMap<String, DraftItemInfo>()

    /** The server's draft limit, -1 until it sends one. */
    var limit: Int = -1

    fun getLimitCount(): Int = limit

    fun getDraftCount(): Int = drafts.size

    fun getAllDrafts(): List<DraftItemInfo> = drafts.values.toList()

    fun getDraftById(draftId: String?): DraftItemInfo? = drafts[draftId]

    /** The active draft of a chat ([threadId] empty) or a thread. */
    fun getActiveDraft(sessionId: String, threadId: String): DraftItemInfo? =
        drafts.values.firstOrNull { it.sessionId == sessionId && it.threadId == threadId && it.activeDraft }

    /** Stores a new active draft, as the chat input does when its text is left unsent; returns its id. */
    fun saveDraft(sessionId: String, threadId: String, text: String): String {
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        drafts.values.filter { it.sessionId == sessionId && it.threadId == threadId }
            .forEach { drafts[it.draftId] = it.copy(activeDraft = false) }
        drafts[id] = DraftItemInfo(id, sessionId, threadId, text, now, now, now, now, activeDraft = true)
        notify(TYPE_ADDED, id, sessionId, threadId)
        return id
    }

    /** Asks for every draft; the answer comes to onGetSessionMessageDrafts under the returned id. */
    fun getSessionMessageDrafts(sessionId: String?): String {
        val reqId = UUID.randomUUID().toString()
        val list = drafts.values.filter { sessionId == null || it.sessionId == sessionId }
        DraftMessageMgrUI.getInstance()?.postSessionMessageDrafts(reqId, DraftItemInfoList(list))
        return reqId
    }

    /** Asks for one draft; the answer comes to onGetMessageDraft under the returned id. */
    fun getMessageDraft(draftId: String): String {
        val reqId = UUID.randomUUID().toString()
        DraftMessageMgrUI.getInstance()?.postMessageDraft(reqId, drafts[draftId])
        return reqId
    }

    fun setActiveDraft(draftId: String?) {
        val item = drafts[draftId] ?: return
        drafts.values.filter { it.sessionId == item.sessionId && it.threadId == item.threadId }
            .forEach { drafts[it.draftId] = it.copy(activeDraft = it.draftId == draftId) }
    }

    fun deleteDraft(draftId: String?) {
        val item = drafts.remove(draftId) ?: return
        notify(TYPE_DELETED, item.draftId, item.sessionId, item.threadId)
    }

    fun eraseAllDraftsInSession(sessionId: String?) {
        drafts.values.filter { it.sessionId == sessionId }.forEach { deleteDraft(it.draftId) }
    }

    /**
     * Schedules the draft for [time]. With [checkDlp], a data-loss rule that asks or blocks stops
     * it and is answered with onScheduleDlpCheck instead; returns whether it was scheduled.
     */
    fun scheduleDraft(draftId: String?, time: Long, checkDlp: Boolean): Boolean {
        val item = drafts[draftId] ?: return false
        val action = if (checkDlp) messenger.checkDlp(item.draft) else 0
        if (action >= 2) {
            DraftMessageMgrUI.getInstance()?.postScheduleDlpCheck(item.draftId, time, action)
            return false
        }
        drafts[item.draftId] = item.copy(scheduledTime = time, serverModifiedTime = System.currentTimeMillis())
        notify(TYPE_SCHEDULED, item.draftId, item.sessionId, item.threadId)
        return true
    }

    fun editScheduledTime(draftId: String?, time: Long) {
        val item = drafts[draftId]?.takeIf { it.scheduledTime > 0 } ?: return
        drafts[item.draftId] = item.copy(scheduledTime = time)
        notify(TYPE_SCHEDULE_EDITED, item.draftId, item.sessionId, item.threadId)
    }

    /** Takes the message off the schedule; it stays as a draft. */
    fun cancelScheduledMessage(draftId: String?) {
        val item = drafts[draftId]?.takeIf { it.scheduledTime > 0 } ?: return
        drafts[item.draftId] = item.copy(scheduledTime = 0)
        notify(TYPE_SCHEDULE_CANCELED, item.draftId, item.sessionId, item.threadId)
    }

    fun deleteScheduledMessage(draftId: String?) {
        val item = drafts[draftId]?.takeIf { it.scheduledTime > 0 } ?: return
        drafts.remove(item.draftId)
        notify(TYPE_DELETED, item.draftId, item.sessionId, item.threadId)
    }

    /** Sends the draft to its chat now and drops it; the message id, or null when it cannot go. */
    fun sendDraft(draftId: String?): String? {
        val item = drafts[draftId] ?: return null
        val messageId = messenger.sendMessage(item.sessionId, item.threadId, item.draft) ?: return null
        drafts.remove(item.draftId)
        notify(if (item.scheduledTime > 0) TYPE_SCHEDULE_SENT else TYPE_SENT, item.draftId, item.sessionId, item.threadId)
        return messageId
    }

    private fun notify(type: Int, draftId: String, sessionId: String, threadId: String) {
        DraftMessageMgrUI.getInstance()?.postSyncDraft(DraftCallbackInfo(type, 0, draftId), sessionId, threadId)
    }

    companion object {
        // The callback types the draft sync cache tells apart.
        const val TYPE_ADDED = 1
        const val TYPE_DELETED = 2
        const val TYPE_SENT = 6
        const val TYPE_SCHEDULED = 7
        const val TYPE_SCHEDULE_EDITED = 8
        const val TYPE_SCHEDULE_SENT = 9
        const val TYPE_SCHEDULE_CANCELED = 10
    }
}
