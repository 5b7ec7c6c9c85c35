package us.zoom.proguard

/** Asks the chats screen to open a chat (and thread) on a draft; [draftId] names a scheduled one to edit. */
class OpenDraftSessionEvent(val sessionId: String, val threadId: String?, val draftId: String?)
