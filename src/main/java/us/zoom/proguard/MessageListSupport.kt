package us.zoom.proguard

import us.zoom.zimmsg.model.IMPage
import us.zoom.zmsg.view.mm.MessageItem

/** A row of a message's menu: its label and the action the list runs for it. */
class MenuItemInfo(label: String, action: Int) : MenuItemModel(action, label)

/** What a message action works on: the message of the tapped row, if any. */
class MessageActionParams(val messageItem: MessageItem?)

/** A part of a screen that holds on to something until its view is gone. */
interface CleanableComponent {
    fun cleanup()
}

/** Tells which link-preview downloads belong to a list, so that their answers redraw it. */
interface LinkPreviewHandler {
    fun isOwnRequest(reqId: String?): Boolean
}

/** The link previews the bookmarks list asked for; they are forgotten with its view. */
class BookmarkLinkPreviewHandler(private val reqIds: MutableSet<String>) : LinkPreviewHandler, CleanableComponent {
    /**
     * A null id is never one of the list's own.
     */
    override fun isOwnRequest(reqId: String?): Boolean = reqId != null && reqId in reqIds

    /**
     * Clears the set the handler was given, which the caller still sees cleared.
     */
    override fun cleanup() = reqIds.clear()
}

/** The name the bookmarks screen's timings are logged under. */
class BookmarkPage

/** How a page's load is timed; null from a page means it is not timed. */
interface TrackConfig {
    val page: IMPage
    val trackLoadTime: Boolean
}

/**
 * A page, and whether its load is timed.
 */
class PageTrackConfig(override val page: IMPage, override val trackLoadTime: Boolean) : TrackConfig

/** What a message row reports to its screen, and asks it. */
interface MessageItemListener {
    fun onMessageLongClick(item: MessageItem): Boolean
    fun onMessageMoreOptions(item: MessageItem)
    fun isMessageStarred(messageItem: MessageItem): Boolean
}

/** A list of messages that the messenger's callbacks change in place. */
interface MessageListAdapter {
    /** The shown row of the message, or one made from the messenger's local copy; null when neither has it. */
    fun findMessage(sessionId: String, messageId: String): MessageItem?

    fun removeMessage(sessionId: String, messageId: String)

    /** Redraws the row of [item] with it; [refreshAll] redraws every row (another row may show it too). */
    fun updateMessage(item: MessageItem, refreshAll: Boolean)
}
