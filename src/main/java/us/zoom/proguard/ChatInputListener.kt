package us.zoom.proguard

/** What a chat input holding a scheduled message tells its opener: ready, sent, failed. */
interface ChatInputListener {
    fun onSendSuccess(draftId: String?, sessionId: String?, error: String?)
    fun onDraftSent(draftId: String?, sessionId: String?)
    fun onSendFailed(draftId: String?, sessionId: String?)
    /**
     * Carries no ids: it concerns the input as a whole.
     */
    fun onReadyToSend()
}
