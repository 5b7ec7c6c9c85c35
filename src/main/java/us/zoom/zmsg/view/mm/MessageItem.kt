/*
 * Copies a session's and a message's fields into a row model once. Only the template blocks stay
 * changeable afterwards, through each block's failed flag, which the list looks up by type and
 * key.
 */
package us.zoom.zmsg.view.mm

import com.belrozo.videobox.ptapp.mm.ZoomChatSession

/**
 * One message as a list row shows it, made from the messenger's local copy. [templateInfo] holds
 * the bot template blocks whose responses can fail.
 */
class MessageItem(
    val sessionId: String,
    val sessionName: String,
    val messageId: String,
    val serverTime: Long,
    val text: String,
    val giphyInfo: String? = null,
    val hasPreviewAttachment: Boolean = false,
    val previewAttachmentUrl: String? = null,
    val templateInfo: MessageTemplateInfo? = null,
) {
    companion object {
        /**
         * The preview flag comes from the URL being non-null. A message with no template blocks
         * gets a null templateInfo, and each (key, type) pair becomes a Block with the two swapped
         * into type-first order.
         */
        @JvmStatic
        fun create(session: ZoomChatSession, message: ZoomChatSession.Message): MessageItem = MessageItem(
            session.sessionId, session.sessionName, message.messageId, message.serverTime, message.text,
            message.giphyId, message.previewAttachmentUrl != null, message.previewAttachmentUrl,
            message.templateBlocks.takeIf { it.isNotEmpty() }?.let { blocks ->
                MessageTemplateInfo(blocks.map { (key, type) -> MessageTemplateInfo.Block(type, key) })
            },
        )
    }
}

/** A bot message's interactive blocks; a block whose response failed is shown so. */
class MessageTemplateInfo(val blocks: List<Block>) {
    class Block(val type: String, val key: String) {
        var responseFailed: Boolean = false
            private set

        fun setResponseFailed(failed: Boolean) {
            responseFailed = failed
        }
    }

    fun findDatePicker(key: String): Block? = find(TYPE_DATE_PICKER, key)
    fun findTimePicker(key: String): Block? = find(TYPE_TIME_PICKER, key)
    fun findRadioButton(key: String): Block? = find(TYPE_RADIO, key)

    fun hasFailedResponse(): Boolean = blocks.any { it.responseFailed }

    /**
     * Type and key must both match exactly, case included; with duplicates only the first block is
     * returned, so a flag set through the find methods touches just that one.
     */
    private fun find(type: String, key: String): Block? = blocks.firstOrNull { it.type == type && it.key == key }

    companion object {
        const val TYPE_DATE_PICKER = "datepicker"
        const val TYPE_TIME_PICKER = "timepicker"
        const val TYPE_RADIO = "radio"
    }
}
