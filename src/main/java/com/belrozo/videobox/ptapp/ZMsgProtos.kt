package com.belrozo.videobox.ptapp

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * The chat engine's draft messages, as plain classes: what the draft manager hands over and what
 * its callbacks carry.
 */
object ZMsgProtos {

    /** The styled ranges (mentions, links) of a draft's text; a draft with some is not blank. */
    class DraftOffset(val itemCount: Int = 0)

    /**
     * One draft or scheduled message. Times are epoch milliseconds, 0 when unknown; a
     * [scheduledTime] above 0 makes it a scheduled message.
     */
    data class DraftItemInfo(
        val draftId: String,
        val sessionId: String,
        val threadId: String = "",
        val draft: String = "",
        val createdTime: Long = 0,
        val lastEditingTime: Long = 0,
        val serverCreatedTime: Long = 0,
        val serverModifiedTime: Long = 0,
        val activeDraft: Boolean = false,
        val scheduledTime: Long = 0,
        val offset: DraftOffset = DraftOffset(),
    ) {
        /**
         * Ids default to an empty string, and the empty string is what counts as "no id" here.
         */
        fun hasSessionId(): Boolean = sessionId.isNotEmpty()
        fun hasThreadId(): Boolean = threadId.isNotEmpty()

        /** Ids, text and times in a fixed order, so that a paste can rebuild the draft. */
        fun toByteArray(): ByteArray {
            val bytes = ByteArrayOutputStream()
            DataOutputStream(bytes).use {
                // Only these six fields are written. Created and server times, activeDraft and
                // offset are not, so a rebuilt draft has their defaults. writeUTF throws for a
                // text encoding past 65535 bytes.
                it.writeUTF(draftId); it.writeUTF(sessionId); it.writeUTF(threadId); it.writeUTF(draft)
                // Example: empty ids and text take 4 × 2 bytes of length plus 2 × 8 bytes of
                // times, 24 bytes.
                it.writeLong(lastEditingTime); it.writeLong(scheduledTime)
            }
            return bytes.toByteArray()
        }
    }

    class DraftItemInfoList(val draftItemList: List<DraftItemInfo>)

    /** What changed on a draft ([draftCallbackType]), and the error code of the change (0 = done). */
    class DraftCallbackInfo(val draftCallbackType: Int, val errorCode: Int, val draftId: String)
}
