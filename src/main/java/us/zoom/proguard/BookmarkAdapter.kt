/*
 * Holds MessageItem rows sorted newest first by server time, where a session id and message id
 * pair identifies one row, so a message appears only once. Setters supply the listener, the listed
 * chat, the messenger holder and the starred times. addMessages and updateData fill or rebuild the
 * list, and the MessageListAdapter overrides find, remove or replace single rows. Binding reads
 * the listener and the top pin id to build each row's state line.
 */
package us.zoom.proguard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import us.zoom.uicommon.widget.recyclerview.RecyclerViewAdapter
import us.zoom.videomeetings.R
import us.zoom.zimmsg.comm.MsgNavContext
import us.zoom.zmsg.view.mm.MessageItem

/**
 * The rows of the starred-messages screen, newest first. Rows are made from the messenger's local
 * messages; a row shows its chat (when all chats are listed), its text and its star, pin and
 * template-response state.
 */
class BookmarkAdapter(private val context: Context?) : RecyclerViewAdapter<BookmarkAdapter.Holder>(), MessageListAdapter {
    private val items = ArrayList<MessageItem>()
    private var messageItemListener: MessageItemListener? = null
    private var sessionId: String? = null
    private var navContext: MsgNavContext? = null
    private var messengerInst: ZoomMessengerHolder? = null
    /**
     * Maps a session id to its starred server times, and is passed with every row to
     * BookmarkDataHelper.isStarred in updateData.
     */
    private var pendingServerTimes: Map<String, Set<Long>> = emptyMap()
    /**
     * The row whose message id matches this one shows the pinned mark. It changes only through
     * setTopPinMessage.
     */
    private var topPinMessageId: String? = null

    /** The link-preview downloads the rows asked for. */
    val linkPreviewReqIds: MutableSet<String> = HashSet()

    val data: List<MessageItem> get() = items

    fun setMessageItemListener(listener: MessageItemListener?) {
        messageItemListener = listener
    }

    /** The chat listed; null or empty lists every chat, and then each row names its chat. */
    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setNavContext(navContext: MsgNavContext?) {
        this.navContext = navContext
    }

    fun setMessengerInst(messengerInst: ZoomMessengerHolder?) {
        this.messengerInst = messengerInst
    }

    /** The screen's starred times per chat; [updateData] keeps only rows still among them. */
    fun setPendingServerTimes(times: Map<String, Set<Long>>) {
        pendingServerTimes = times
    }

    fun setTopPinMessage(message: ZoomChatSession.Message) {
        topPinMessageId = message.messageId
        notifyDataSetChanged()
    }

    /** Adds rows (a shown message's row is replaced); [clearFirst] drops the old rows first. */
    fun addMessages(list: List<MessageItem>, clearFirst: Boolean) {
        if (clearFirst) items.clear()
        for (item in list) {
            // A row with the same session and message id is replaced where it stands. For example,
            // adding m1 twice leaves one row holding the later copy.
            val index = indexOf(item.sessionId, item.messageId)
            if (index >= 0) items[index] = item else items += item
        }
        // Sorting after the merge puts both new and replaced rows in newest-first order. Rows with
        // equal server times keep their order, because sortByDescending is stable.
        items.sortByDescending { it.serverTime }
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItems(predicate: (MessageItem?) -> Boolean) {
        if (items.removeAll(predicate)) notifyDataSetChanged()
    }

    /** Reads every row again from the messenger; rows whose message is gone or unstarred go. */
    fun updateData() {
        // With no messenger, the rows stay as they are.
        val messenger = messengerInst?.zoomMessenger ?: return
        // A row is dropped when its session or message is gone or isStarred rejects it. Each
        // surviving row is rebuilt with MessageItem.create, so it carries the messenger's current
        // state.
        val fresh = items.mapNotNull { item ->
            val session = messenger.getSessionById(item.sessionId)
            val message = session?.getMessageById(item.messageId)
            if (message == null || !BookmarkDataHelper.isStarred(item, pendingServerTimes)) null
            else MessageItem.create(session, message)
        }
        // Unlike the other mutators, this step does not notify the view, so the caller must
        // refresh it afterwards.
        items.clear()
        items += fresh
    }

    /**
     * indexOf gives -1 when no row matches, and getOrNull turns that into null.
     */
    fun findItem(sessionId: String, messageId: String): MessageItem? = items.getOrNull(indexOf(sessionId, messageId))

    fun getItem(position: Int): MessageItem? = items.getOrNull(position)

    override fun findMessage(sessionId: String, messageId: String): MessageItem? {
        // Checks the listed rows first, then builds an item from the messenger, so it also answers
        // for messages outside the list. It returns null when the session or the message is
        // missing.
        findItem(sessionId, messageId)?.let { return it }
        val session = messengerInst?.zoomMessenger?.getSessionById(sessionId) ?: return null
        val message = session.getMessageById(messageId) ?: return null
        return MessageItem.create(session, message)
    }

    override fun removeMessage(sessionId: String, messageId: String) {
        val index = indexOf(sessionId, messageId)
        // An unknown message is ignored. A known one is removed with a single-row notification.
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun updateMessage(item: MessageItem, refreshAll: Boolean) {
        val index = indexOf(item.sessionId, item.messageId)
        if (index < 0) return
        items[index] = item
        // With refreshAll, every row is redrawn; otherwise only the replaced row is.
        if (refreshAll) notifyDataSetChanged() else notifyItemChanged(index)
    }

    private fun indexOf(sessionId: String, messageId: String): Int =
        items.indexOfFirst { it.sessionId == sessionId && it.messageId == messageId }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.zm_item_bookmark, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        val res = view.resources
        // The chat name shows only when every chat is listed, that is, when sessionId is null or
        // empty.
        holder.session.visibility = if (sessionId.isNullOrEmpty()) View.VISIBLE else View.GONE
        holder.session.text = item.sessionName
        holder.text.text = item.text
        // Only the marks that apply are joined, with two spaces between them. For example, a
        // starred and pinned row shows both marks, and a row with none shows empty text.
        holder.state.text = listOfNotNull(
            res.getString(R.string.zm_mm_bookmark_starred_mark).takeIf { messageItemListener?.isMessageStarred(item) == true },
            res.getString(R.string.zm_mm_bookmark_pinned).takeIf { item.messageId == topPinMessageId },
            res.getString(R.string.zm_mm_bookmark_response_failed).takeIf { item.templateInfo?.hasFailedResponse() == true },
        ).joinToString("  ")
        // The position is read at click time, so the callback gets the row's current place even
        // after removals have shifted it.
        view.setOnClickListener { onRecyclerViewListener?.onItemClick(it, holder.bindingAdapterPosition) }
        view.setOnLongClickListener {
            // The recycler listener gets the long press first. The message listener is asked only
            // when the recycler listener did not consume it.
            onRecyclerViewListener?.onItemLongClick(it, holder.bindingAdapterPosition) == true ||
                messageItemListener?.onMessageLongClick(item) == true
        }
        holder.more.setOnClickListener { messageItemListener?.onMessageMoreOptions(item) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val session: TextView = itemView.findViewById(R.id.bookmark_item_session)
        val text: TextView = itemView.findViewById(R.id.bookmark_item_text)
        val state: TextView = itemView.findViewById(R.id.bookmark_item_state)
        val more: View = itemView.findViewById(R.id.bookmark_item_more)
    }
}
