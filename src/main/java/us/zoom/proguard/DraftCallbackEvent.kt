package us.zoom.proguard

/** A draft callback of the engine, handed on to the screens: its [type], the draft and where it is. */
class DraftCallbackEvent(val type: Int, val draftId: String?, val sessionId: String?, val threadId: String?)
