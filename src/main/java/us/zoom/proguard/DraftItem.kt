package us.zoom.proguard

/**
 * One row of the drafts and scheduled-messages lists: the draft, the chat it is in and its text;
 * [time] is its latest change and [scheduledTime] (0 when not scheduled) when it goes out.
 */
data class DraftItem(
    val draftId: String,
    val sessionId: String,
    val threadId: String = "",
    val sessionName: String = "",
    val content: String = "",
    val time: Long = 0,
    val scheduledTime: Long = 0,
)
