package us.zoom.proguard

/** The chats drafts belong to: whether they (and their threads) still exist, names, archive state. */
class SessionRepository(private val messengerRepository: MessengerRepository) {
    /**
     * A null id or a missing messenger gives no session, so the checks below answer false.
     */
    private fun session(sessionId: String?) = messengerRepository.getZoomMessenger()?.getSessionById(sessionId)

    fun hasSession(sessionId: String?): Boolean = session(sessionId) != null

    /** A thread exists while its first message is in the chat. */
    fun hasThread(sessionId: String?, threadId: String?): Boolean = session(sessionId)?.getMessageById(threadId) != null

    /**
     * Unknown chats count as not archived.
     */
    fun isArchived(sessionId: String?): Boolean = session(sessionId)?.isArchived == true

    /** The chat's name; a chat the messenger no longer knows shows its id. */
    fun getSessionName(sessionId: String): String = session(sessionId)?.sessionName ?: sessionId
}
