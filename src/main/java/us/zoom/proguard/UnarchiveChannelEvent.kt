package us.zoom.proguard

/** Asks the chats screen to offer unarchiving a channel before a scheduled message in it is edited. */
class UnarchiveChannelEvent(val sessionId: String, val threadId: String?, val draftId: String)
