package us.zoom.proguard

/** Posted on EventBus when the user stars ([isStarred]) or unstars the message at [serverTime]. */
class StarMessageEvent(val sessionId: String?, val serverTime: Long, val isStarred: Boolean)

/** Posted on EventBus when a message changed and the screens showing it should redraw it. */
class MessageUpdateEvent(val sessionId: String?, val messageId: String?)

/** Asks the chat screen to open a chat scrolled to a message; whoever shows chats listens. */
class JumpToMessageEvent(val sessionId: String, val messageId: String, val serverTime: Long)
