package us.zoom.zimmsg.comm

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import org.greenrobot.eventbus.EventBus
import us.zoom.proguard.BaseFragment
import us.zoom.proguard.JumpToMessageEvent
import us.zoom.proguard.LinkPreviewHandler
import us.zoom.proguard.CleanableComponent
import us.zoom.proguard.Logger
import us.zoom.proguard.MenuItemInfo
import us.zoom.proguard.MenuListAdapter
import us.zoom.proguard.MessageActionParams
import us.zoom.proguard.MessageItemListener
import us.zoom.proguard.MessageListAdapter
import us.zoom.proguard.MessengerInstances
import us.zoom.proguard.PopupMenuFactory
import us.zoom.proguard.TrackConfig
import us.zoom.proguard.ZoomMessengerHolder
import us.zoom.videomeetings.R
import us.zoom.zmsg.model.GroupAction
import us.zoom.zmsg.view.mm.MessageItem
import us.zoom.zmsg.view.mm.MessageItemAction

/**
 * The base of the chat screens that list messages from many places (starred messages): a titled
 * list with its empty and loading states, the message menu, updates of rows from the messenger,
 * and the EventBus registration its subclasses' event handlers need.
 */
abstract class MMCommMsgListFragment : BaseFragment(), MessageItemListener {
    /**
     * Both states start false, so the empty view and the progress bar are hidden until a load sets
     * them.
     */
    private val emptyState = MutableLiveData(false)
    private val loadingState = MutableLiveData(false)
    private val messagePolicy = MessagePolicy()
    /**
     * Keyed by type; getComponent returns null for any type not put here in onCreate.
     */
    private val components = HashMap<Class<*>, Any>()
    private var sessionId: String? = null
    private var binding: CommMsgListBinding? = null
    /**
     * Zero until onDataStart runs; a finish without a start logs the time since boot.
     */
    private var loadStartTime = 0L

    /** Where the list's rows lead (the chat, at a message). */
    val navContext = MsgNavContext()

    /**
     * Forwards group changes from the messenger to the overridable onGroupAction. It is added in
     * onCreate and removed in onDestroy.
     */
    private val groupListener = object : SimpleZoomMessengerUIListener() {
        override fun onGroupAction(actionInfo: GroupAction) = this@MMCommMsgListFragment.onGroupAction(actionInfo)
    }

    abstract fun getTitleRes(): Int
    /**
     * Null keeps the empty text the layout already has.
     */
    abstract fun getEmptyTextRes(): Int?
    abstract fun createLinkPreviewHandler(): LinkPreviewHandler
    abstract fun getMessageItems(): List<MessageItem>
    abstract fun getMessageAdapter(): MessageListAdapter
    abstract fun getTrackConfig(): TrackConfig?
    abstract fun getPageName(): String?
    abstract fun getLogTag(): String?

    /** Fills the message menu's rows; a subclass adds its own after the base's. */
    open fun initMessagePolicy() {}

    open fun onGroupAction(actionInfo: GroupAction) {}

    /**
     * No row is shown as starred unless a subclass overrides this.
     */
    override fun isMessageStarred(messageItem: MessageItem): Boolean = false

    fun emptyState(): MutableLiveData<Boolean> = emptyState
    fun loadingState(): MutableLiveData<Boolean> = loadingState
    fun messagePolicy(): MessagePolicy = messagePolicy
    /**
     * Throws "no view" when called before onCreateView has set the binding.
     */
    fun listBinding(): CommMsgListBinding = checkNotNull(binding) { "no view" }
    fun getMessengerInst(): ZoomMessengerHolder = MessengerInstances.getMessengerInst()
    fun currentSessionId(): String? = sessionId

    fun setCurrentSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getComponent(type: Class<*>): Any? = components[type]

    /** Marks the start of a load, which [onDataLoadFinished] times. */
    fun onDataStart() {
        loadStartTime = SystemClock.elapsedRealtime()
    }

    fun onDataLoadFinished(success: Boolean) {
        // Logs only when a track config is present and asks for load times; a null config means no
        // log.
        if (getTrackConfig()?.trackLoadTime != true) return
        // Example: a start at 1,000 ms and a finish at 1,250 ms log 250 ms.
        Logger.log(getLogTag(), "%s loaded (%s) in %d ms", getPageName(), success, SystemClock.elapsedRealtime() - loadStartTime)
    }

    /** Reads the message again from its chat and redraws its row, or drops the row when it is gone. */
    fun onRobotUpdate(adapter: MessageListAdapter, sessionId: String?, messageId: String?, refreshAll: Boolean) {
        // Null or empty ids end quietly, as does a chat the messenger does not have.
        if (sessionId.isNullOrEmpty() || messageId.isNullOrEmpty()) return
        val session = getMessengerInst().zoomMessenger?.getSessionById(sessionId) ?: return
        val message = session.getMessageById(messageId)
        // A null message means the message is gone from the chat, so its row is removed instead of
        // redrawn.
        if (message == null) adapter.removeMessage(sessionId, messageId)
        else adapter.updateMessage(MessageItem.create(session, message), refreshAll)
    }

    /** More options (or a long press) opens the message's menu; a tapped row runs its action. */
    fun onMessageItemAction(action: MessageItemAction, params: MessageActionParams) {
        val item = params.messageItem ?: return
        val context = context ?: return
        // Every action except more options ends here with nothing done.
        if (action != MessageItemAction.MessageItemClickMoreOptions) return
        val menu = MenuListAdapter<MenuItemInfo>(context, getMessengerInst())
        // Providers run in the order they were added; a provider that returns null adds no row.
        messagePolicy.menuPolicy().menuItemProviders().mapNotNull { it(item) }.forEach(menu::add)
        // With no rows, no popup is shown.
        if (menu.count == 0) return
        PopupMenuFactory.builder(context)
            .setAdapter(menu) { _, position -> menu.getItem(position)?.let { onMenuAction(it.getAction(), item) } }
            .build()
            .show(getFragmentManagerByType(1))
    }

    private fun onMenuAction(action: Int, item: MessageItem) {
        Logger.log(getLogTag(), "menu action %d on %s", action, item.messageId)
        // Any other action is only logged.
        if (action == ACTION_JUMP_TO_MESSAGE) navContext.jumpToMessage(item)
    }

    override fun onMessageLongClick(item: MessageItem): Boolean {
        onMessageItemAction(MessageItemAction.MessageItemClickMoreOptions, MessageActionParams(item))
        // Reports the long press as handled after the menu has been requested.
        return true
    }

    override fun onMessageMoreOptions(item: MessageItem) {
        onMessageItemAction(MessageItemAction.MessageItemClickMoreOptions, MessageActionParams(item))
    }

    /** Registered for the whole life of the screen, so stars made on a screen above it still reach it. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first, so a subclass's menu rows exist before any view or menu is made.
        initMessagePolicy()
        val linkPreviewHandler = createLinkPreviewHandler()
        components[LinkPreviewHandler::class.java] = linkPreviewHandler
        // A handler that is also cleanable is stored under both types, so getComponent finds it by
        // either.
        if (linkPreviewHandler is CleanableComponent) components[CleanableComponent::class.java] = linkPreviewHandler
        getMessengerInst().messengerUIListenerMgr.addListener(groupListener)
        // EventBus register throws when neither this class nor a subclass declares an @Subscribe
        // method.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Both are removed before super.onDestroy, so no event or group callback reaches a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        getMessengerInst().messengerUIListenerMgr.removeListener(groupListener)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        val root = inflater.inflate(R.layout.zm_fragment_comm_msg_list, container, false)
        binding = CommMsgListBinding(root).apply {
            title.setText(getTitleRes())
            getEmptyTextRes()?.let { emptyView.setText(it) }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, and a
        // recreated view does not get duplicate observers.
        emptyState.observe(viewLifecycleOwner) { listBinding().emptyView.visibility = if (it) View.VISIBLE else View.GONE }
        loadingState.observe(viewLifecycleOwner) { listBinding().progress.visibility = if (it) View.VISIBLE else View.GONE }
    }

    companion object {
        /** The menu action that opens the chat at the message. */
        const val ACTION_JUMP_TO_MESSAGE = 297
    }
}

/** The views of the list screen's layout. */
class CommMsgListBinding(root: View) {
    val title: TextView = root.findViewById(R.id.comm_msg_list_title)
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.comm_msg_list_refresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.comm_msg_list_recycler)
    val emptyView: TextView = root.findViewById(R.id.comm_msg_list_empty)
    val progress: ProgressBar = root.findViewById(R.id.comm_msg_list_progress)
}

/** What the list's message menu offers: rows that providers make for a message (null: none). */
class MessagePolicy {
    private val menuPolicy = MenuPolicy()

    fun menuPolicy(): MenuPolicy = menuPolicy

    class MenuPolicy {
        /**
         * The order of this list is the order of the menu's rows.
         */
        private val providers = ArrayList<(MessageItem) -> MenuItemInfo?>()

        fun menuItemProviders(): MutableList<(MessageItem) -> MenuItemInfo?> = providers
    }
}

/** Leads from a list to the chat: the chat screen listens for [JumpToMessageEvent]. */
class MsgNavContext {
    fun jumpToMessage(item: MessageItem) {
        // This only posts the event; nothing opens unless a chat screen is registered for it.
        EventBus.getDefault().post(JumpToMessageEvent(item.sessionId, item.messageId, item.serverTime))
    }
}
