package us.zoom.proguard

/** What a chat input that sends a draft tells its opener: start, sent (message or thread comment), failed. */
interface ChatInputCallback {
    /**
     * For a reply in a thread; onMessageSent covers a message sent to the chat itself.
     */
    fun onCommentSent(sessionId: String?, threadId: String?, messageId: String?)
    fun onSendStart()
    fun onMessageSent(sessionId: String?, messageId: String?)
    fun onSendFailed(sessionId: String?, threadId: String?)
}
