/*
 * Shows one session's starred messages in a paged list and keeps it current as stars, pins, robot
 * messages and sessions change. On start, BookmarkDataHelper loads the starred entries, and
 * updateLists posts one PageLoaderTask per page of ITEM_LIMIT entries to a main-thread handler.
 * Each task sends its loaded page back as WHAT_LOAD, and the last one also sends WHAT_SYNC, which
 * asks the messenger to sync the pending entries. The reply, notify_StarMessagesData, appends the
 * messages it finds. EventBus star events write into pendingServerTimes, a map shared with the
 * adapter and the helper. Listeners and the outdated-message check are registered in onCreate and
 * onCreateView and undone in onDestroyView.
 */
package us.zoom.zimmsg.chats

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.util.getIMZoomMessenger
import org.greenrobot.eventbus.Subscribe
import us.zoom.proguard.BookmarkAdapter
import us.zoom.proguard.BookmarkDataHelper
import us.zoom.proguard.BookmarkLinkPreviewHandler
import us.zoom.proguard.BookmarkPage
import us.zoom.proguard.BundleHelper
import us.zoom.proguard.CleanableComponent
import us.zoom.proguard.LinkPreviewHandler
import us.zoom.proguard.Logger
import us.zoom.proguard.MenuItemInfo
import us.zoom.proguard.MessageActionParams
import us.zoom.proguard.MessageItemListener
import us.zoom.proguard.MessageListAdapter
import us.zoom.proguard.MessageUpdateEvent
import us.zoom.proguard.PageTrackConfig
import us.zoom.proguard.StarMessageEvent
import us.zoom.proguard.StarredMessageInfo
import us.zoom.proguard.StringConcat
import us.zoom.proguard.TextCheckUtils
import us.zoom.proguard.TextCompareUtils
import us.zoom.proguard.TrackConfig
import us.zoom.uicommon.widget.recyclerview.RecyclerViewAdapter
import us.zoom.videomeetings.R
import us.zoom.zimmsg.comm.MMCommMsgListFragment
import us.zoom.zimmsg.model.IMPage
import us.zoom.zmsg.model.GroupAction
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.ZoomMessageTemplateUI
import us.zoom.zmsg.view.mm.MessageItemAction
import us.zoom.zmsg.view.mm.MessageItem
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Passes itself to the adapter as its MessageItemListener. getMessageAdapter and getMessageItems
 * both return the same BookmarkAdapter, so base-class code and this class work on one list.
 */
open class MMBookmarkFragment : MMCommMsgListFragment(), MessageItemListener {
    /**
     * Built on first use with the context at that moment, so it must first be touched while the
     * fragment is attached.
     */
    private val adapter by lazy { BookmarkAdapter(context) }
    /**
     * Snapshot from loadStarredMessages, replaced whole on each reload.
     * notify_StarMessageDataUpdate checks rows against it with contains on (sessionId, serverTime)
     * pairs.
     */
    private var starredMessages: List<StarredMessageInfo> = ArrayList()
    /**
     * Reset to a new empty list before each paging run. The same object goes to every
     * PageLoaderTask of that run and is read by WHAT_SYNC to build the sync request.
     */
    private var pendingMessages: MutableList<StarredMessageInfo> = ArrayList()

    /**
     * Server times starred locally through StarMessageEvent, keyed by session id. For example,
     * starring time 1700 in session "a" gives {"a": {1700}}. The same map goes to
     * loadStarredMessages, the adapter and isMessageStarred, so a change here is seen by all
     * three.
     */
    private val pendingServerTimes: HashMap<String, MutableSet<Long>> =
        HashMap<String, MutableSet<Long>>()

    /**
     * Bound to the main looper, so pages, the sync step, the empty reset and the delayed refresh
     * all run on the UI thread in the order they were queued.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                WHAT_LOAD -> {
                    // Unchecked cast; obj is whatever BookmarkDataHelper.loadPage returned inside
                    // PageLoaderTask.
                    val list = msg.obj as List<MessageItem>
                    // The empty state shows only when this page and the pages already shown are
                    // all empty; the adapter keeps adding pages after the ones already shown.
                    emptyState().value = list.isEmpty() && adapter.itemCount == 0
                    adapter.addMessages(list, false)
                    // Runs after every page, so the list rests on its last item once loading ends.
                    scrollToBottom()
                }

                WHAT_SYNC -> {
                    // Without a messenger the sync step is dropped and loadingState keeps its
                    // current value.
                    val mm = getMessengerInst().zoomMessenger ?: return
                    // Nothing is pending, so there is nothing to fetch: loading ends here and
                    // onDataLoadFinished(true) is reported.
                    if (pendingMessages.isEmpty()) {
                        loadingState().value = false
                        onDataLoadFinished(true)
                        return
                    }

                    // Groups server times by session so one request covers every session. For
                    // example, (a,10), (b,20), (a,30) becomes {a:[10,30], b:[20]}.
                    val messageSyncMessages = HashMap<String, MutableList<Long>>()
                    for (starInfo in pendingMessages) {
                        if (messageSyncMessages.containsKey(starInfo.sessionId)) {
                            messageSyncMessages[starInfo.sessionId]?.add(starInfo.serverTime)
                        } else {
                            messageSyncMessages[starInfo.sessionId] = mutableListOf(starInfo.serverTime)
                        }

                    }

                    val reqID = mm.starMessageSyncMessages(messageSyncMessages)
                    Logger.log(getLogTag(), StringConcat.concat("starMessageSyncMessages, reqId", reqID))
                    // When no request was issued, no notify_StarMessagesData reply will arrive to
                    // clear the loading state, so it is cleared here.
                    if (reqID == null) {
                        loadingState().value = false
                        return
                    }
                    // If rows are already shown, the spinner stays off and the reply only appends.
                    if (adapter.itemCount > 0) {
                        return
                    }
                    // The list is still empty, so loading shows until notify_StarMessagesData
                    // clears it.
                    loadingState().value = true
                }

                WHAT_EMPTY -> {
                    // Sent by notify_StarMessageDataUpdate when a reload finds no starred
                    // messages. It wipes the rows and settles both states at once.
                    adapter.clear()
                    emptyState().value = true
                    loadingState().value = false
                }
                else -> {}
            }
        }
    }

    /**
     * One shared Runnable, so removeCallbacks can cancel a refresh that is still waiting. Every
     * caller removes it before posting it again with a 500 ms delay, so a burst of events gives
     * one refresh 500 ms after the last event.
     */
    private val refreshRunnable = Runnable {
        refreshIfResumed()
    }


    /**
     * Registered in onCreateView and removed in onDestroyView, so its callbacks only run while the
     * view exists.
     */
    private val messengerUIListener = object : SimpleZoomMessengerUIListener() {
        // Removing, topping and untopping a pin all go through onPinMessageChanged, which ignores
        // other sessions.
        override fun Indicate_RemovePinMessage(
            pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo,
            sessionId: String,
        ) {
            onPinMessageChanged(pinMessageCallBackInfo)
        }

        override fun Indicate_TopPinMessage(
            pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo,
            sessionId: String,
        ) {
            onPinMessageChanged(pinMessageCallBackInfo)
        }

        override fun Indicate_UnTopPinMessage(
            pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo,
            sessionId: String,
        ) {
            onPinMessageChanged(pinMessageCallBackInfo)
        }

        override fun Notify_RemovedSessionForOutdatedMsgCheck(sessionId: String, type: Int) {
            // Reacts only to type 1, the type this fragment passes to
            // addSessionForOutdatedMsgCheck in onCreate.
            if (type == 1) {
                // Reloads the snapshot without paging again; the debounced refresh only redraws
                // rows already in the adapter.
                starredMessages = BookmarkDataHelper.loadStarredMessages(currentSessionId(), pendingServerTimes, ::onDataStart)
                handler.removeCallbacks(refreshRunnable)
                handler.postDelayed(refreshRunnable, 500L)
            }
        }

        override fun notify_StarMessageDataUpdate() {
            // Full reload. An empty result goes through the handler, so the reset runs after any
            // handler work already queued.
            starredMessages = BookmarkDataHelper.loadStarredMessages(currentSessionId(), pendingServerTimes, ::onDataStart)
            if (starredMessages.isEmpty()) {
                handler.sendEmptyMessage(WHAT_EMPTY)
            } else {
                // drop items that are no longer starred
                adapter.removeItems { messageItem ->
                    !starredMessages.contains(
                        StarredMessageInfo(messageItem?.sessionId, messageItem?.serverTime ?: 0L)
                    )
                }
                // Starts a new paging run from index 0 with a fresh pending list once the rows no
                // longer starred are gone.
                pendingMessages = ArrayList()
                updateLists(starredMessages, pendingMessages)
            }
        }

        // Reply to starMessageSyncMessages. The bytes are parsed only when result is 0; any other
        // result skips straight to clearing loading and scrolling.
        override fun notify_StarMessagesData(reqID: String, result: Int, starredGuidListBytes: ByteArray?) {
            Logger.log(getLogTag(), "notify_StarMessagesData: reqID = [$reqID], result = [$result]")
            if (result == 0) {
                try {
                    // parseFrom throws on bytes it cannot parse; the catch below then sets the
                    // empty state from the adapter's row count alone.
                    val guidList = IMProtos.StarredGuidList.parseFrom(starredGuidListBytes) ?: return
                    val messageItems = mutableListOf<MessageItem>()
                    val zoomMessenger = getIMZoomMessenger() ?: return
                    // Each entry key is passed as the session id and each value as the message id
                    // to findMessage. Pairs the adapter cannot resolve are not added.
                    for (starredGuidInfo in guidList.starredGuidInfoList) {
                        for (guid in starredGuidInfo.valueList) {
                            val messageItem = getMessageAdapter().findMessage(starredGuidInfo.key, guid)
                            context?.let {
                                zoomMessenger.checkGiphyAutoDownload(it, currentSessionId(), messageItem?.giphyInfo, false)
                            }

                            if (messageItem != null) {
                                zoomMessenger.getSessionById(messageItem.sessionId)?.apply {
                                    this.checkAutoDownloadForMessage(
                                        messageItem.messageId
                                    )
                                    // The preview attachment is downloaded only when the item has
                                    // one and its URL is not empty.
                                    if (messageItem.hasPreviewAttachment && !TextCheckUtils.isEmpty(messageItem.previewAttachmentUrl))
                                        this.downloadPreviewAttachmentForMessage(messageItem.messageId)
                                }
                                messageItems.add(messageItem)
                            }
                        }
                    }

                    // The empty state shows only when nothing was on screen and this reply added
                    // nothing.
                    emptyState().value =
                        (adapter.itemCount == 0 && messageItems.isEmpty())

                    adapter.addMessages(messageItems, false)
                } catch (e: Exception) {
                    emptyState().value = 0 == adapter.itemCount
                }
            }
            // Runs for every result, including failures, so the spinner never outlives a reply.
            loadingState().value = false
            scrollToBottom()
        }

        // Any non-empty session id schedules the refresh, not only the current session.
        override fun onNotify_ChatSessionUpdate(sessionId: String?) {
            if (sessionId.isNullOrEmpty()) {
                return
            }
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 500L)
        }
    }


    /**
     * A refresh that fires while paused is dropped; onResume does the same updateData and redraw
     * anyway.
     */
    private fun refreshIfResumed() {
        if (isResumed) {
            adapter.updateData()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Only pin changes for currentSessionId refresh the top pin.
     */
    private fun onPinMessageChanged(pinMessageCallBackInfo: IMProtos.PinMessageCallBackInfo?) {
        if (pinMessageCallBackInfo != null) {
            if (TextCompareUtils.isSame(currentSessionId(), pinMessageCallBackInfo.sessionID)) {
                refreshPinnedTop()
            }
        }
    }

    /**
     * Handles replies to the interactive controls in robot template messages. On success the
     * message is refreshed through onRobotUpdate. A failed date, time or radio reply marks that
     * block as failed and redraws the whole list.
     */
    private val templateListener = object : ZoomMessageTemplateUI.SimpleZoomMessageTemplateUIListener() {

        override fun notifyCheckBoxsCommandResponse(
            sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean,
        ) {
            if (responseRet) {
                onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
            }
        }

        override fun notifyDatepickerCommandResponse(
            sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean,
        ) {
            if (responseRet) {
                onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
            } else {
                // Any missing step (item, template or block with this key) ends the failure path
                // without a redraw.
                val item = adapter.findItem(sessionId, messageId) ?: return
                val templateBlockInfo = item.templateInfo ?: return
                val templateBlockDate = templateBlockInfo.findDatePicker(key) ?: return
                templateBlockDate.setResponseFailed(true)
                adapter.notifyDataSetChanged()
            }
        }

        override fun notifyTimepickerCommandResponse(
            sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean,
        ) {
            if (responseRet) {
                onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
            } else {
                val item = adapter.findItem(sessionId, messageId) ?: return
                val templateBlockInfo = item.templateInfo ?: return
                val templateBlockTime = templateBlockInfo.findTimePicker(key) ?: return
                templateBlockTime.setResponseFailed(true)
                adapter.notifyDataSetChanged()
            }
        }

        override fun notifyTextAreaCommandResponse(
            sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean,
        ) {
            // Refreshes whatever responseRet is.
            onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
        }

        override fun notifyRadioButtonCommandResponse(
            sessionId: String, messageId: String, key: String, id: String, responseRet: Boolean,
        ) {
            if (responseRet) {
                onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
            } else {
                val item = adapter.findItem(sessionId, messageId) ?: return
                val templateBlockInfo = item.templateInfo ?: return
                val templateBlockRadioItem = templateBlockInfo.findRadioButton(key) ?: return
                templateBlockRadioItem.setResponseFailed(true)
                adapter.notifyDataSetChanged()
            }
        }

        override fun Notify_SelectCommandResponse(
            responseRet: Boolean, param: IMProtos.SelectParam?,
        ) {
            // A null param leaves both ids empty, and onRobotUpdate is still called with them.
            var sessionId = ""
            var messageId = ""
            if (param != null) {
                messageId = param.messageId
                sessionId = param.sessionId
            }
            onRobotUpdate(getMessageAdapter(), sessionId, messageId, true)
        }

        override fun Notify_EditRobotMessage(sessionId: String?, messageID: String?) {
            onRobotUpdate(getMessageAdapter(), sessionId, messageID, true)
        }

        override fun Notify_RevokeRobotMessage(sessionId: String?, messageID: String?, ret: String) {
            sessionId ?: return
            messageID ?: return
            // A revoked robot message is removed from the list.
            getMessageAdapter().removeMessage(sessionId, messageID)
        }

        // The edit arrives for the unfurl message, found by its XMPP guid; the row refreshed is
        // the message it links to, through linkMsgID.
        override fun notify_EditLinkUnfuringMessage(sessionId: String, unfuringMsgID: String) {
            val zoomMessenger = getMessengerInst().zoomMessenger ?: return
            val session = zoomMessenger.getSessionById(sessionId) ?: return
            val zoomMessage = session.getMessageByXMPPGuid(unfuringMsgID) ?: return
            val linkMsgID = zoomMessage.linkMsgID
            onRobotUpdate(getMessageAdapter(), sessionId, linkMsgID, true)
        }

        override fun notify_RevokeLinkUnfuringMessage(sessionId: String?, unfuringMsgID: String?) {
            val zoomMessenger = getMessengerInst().zoomMessenger ?: return
            val session = zoomMessenger.getSessionById(sessionId) ?: return
            val zoomMessage = session.getMessageByXMPPGuid(unfuringMsgID) ?: return
            val linkMsgID = zoomMessage.linkMsgID
            // Removes the linked message's row; a null linkMsgID or sessionId leaves the list
            // unchanged.
            linkMsgID?.let {
                sessionId ?: return
                getMessageAdapter().removeMessage(sessionId, it)
            }
        }

    }

    /**
     * Matches a row to a star event by server time and session id; a null item never matches. For
     * example, an event (a, 10) matches only rows in session "a" with serverTime 10.
     */
    private fun match(event: StarMessageEvent, messageItem: MessageItem?): Boolean {
        return messageItem != null
            && messageItem.serverTime == event.serverTime
            && TextUtils.equals(messageItem.sessionId, event.sessionId)
    }

    /**
     * Posts one task per page start. For example, 120 entries give starts 0, 50 and 100, and only
     * the task at 100 sends WHAT_SYNC because 100+50 >= 120. An empty list posts nothing, so no
     * sync runs.
     */
    private fun updateLists(starredList: List<StarredMessageInfo>, pendingList: List<StarredMessageInfo>) {
        for (i in starredList.indices step ITEM_LIMIT) {
            handler.post(
                PageLoaderTask(
                    starredList,
                    pendingList,
                    i,
                    ITEM_LIMIT
                )
            )
        }
    }

    /**
     * Turns off predictive item animations through an anonymous LinearLayoutManager.
     */
    private fun initListView() {
        listBinding().recyclerView.apply {
            adapter = this@MMBookmarkFragment.adapter
            setHasFixedSize(true)
            layoutManager = object : LinearLayoutManager(context) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return false
                }
            }
        }
    }

    private fun scrollToBottom() {
        // With no rows this asks for position -1.
        listBinding().recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Sets the top pin only when the session has one; a null topPinMessage leaves the adapter as
     * it is.
     */
    private fun refreshPinnedTop() {
        val zoomMessenger = getIMZoomMessenger() ?: return
        val session = zoomMessenger.findSessionById(currentSessionId()) ?: return
        val zoomMessage = session.topPinMessage
        if (zoomMessage != null) {
            adapter.setTopPinMessage(zoomMessage)
        }
    }

    override fun getTitleRes(): Int {
        return R.string.zm_mme_starred_message_title_name_274700
    }

    override fun getEmptyTextRes(): Int? {
        return R.string.zm_mm_starred_message_empty_owp40_283018
    }

    override fun createLinkPreviewHandler(): LinkPreviewHandler {
        return BookmarkLinkPreviewHandler(adapter.linkPreviewReqIds)
    }

    override fun getMessageItems(): List<MessageItem> {
        return adapter.data
    }

    override fun getMessageAdapter(): MessageListAdapter {
        return adapter
    }

    override fun initMessagePolicy() {
        super.initMessagePolicy()
        // The provider ignores its argument, so the jump-to-message entry is offered for every
        // message.
        messagePolicy().menuPolicy().menuItemProviders().add { _ ->
            MenuItemInfo(getString(R.string.zm_mm_jump_to_message_210513), ACTION_JUMP_TO_MESSAGE)
        }
    }

    override fun onGroupAction(actionInfo: GroupAction) {
        Logger.logFormat(getLogTag(), "onGroupAction: %s, isMeInBuddies: %s", actionInfo.actionType, actionInfo.isMeInBuddies)
        // Only action type 4 with the user among the buddies triggers a reload and a debounced
        // refresh.
        if (actionInfo.actionType == 4 && actionInfo.isMeInBuddies) {
            starredMessages = BookmarkDataHelper.loadStarredMessages(currentSessionId(), pendingServerTimes, ::onDataStart)
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed(refreshRunnable, 500L)
        }
    }

    /**
     * EventBus callback. It is ignored before attachment, for a null event, for serverTime 0 and
     * for a null session id.
     */
    @Subscribe
    fun onStarMessageEvent(args: StarMessageEvent?) {
        val sessionId = args?.sessionId
        if (!isAdded || args == null) return
        if (args.serverTime == 0L || sessionId == null) return
        // Starring records the time and redraws the message's row if the adapter has it.
        // Unstarring drops the time and removes every matching row; the session's set stays in the
        // map even when it becomes empty.
        var localStarServerTimes = pendingServerTimes[sessionId]
        if (args.isStarred) {
            if (localStarServerTimes == null) {
                localStarServerTimes = HashSet()
                pendingServerTimes[sessionId] = localStarServerTimes
            }
            localStarServerTimes.add(args.serverTime)
            val zoomMessenger = getIMZoomMessenger()
            val targetSession = zoomMessenger?.getSessionById(sessionId)
            val targetMsg = targetSession?.getMessageByServerTime(args.serverTime, true)
            if (targetMsg != null) {
                val messageID = targetMsg.messageID ?: return
                val messageItem = getMessageAdapter().findMessage(sessionId, messageID)
                if (messageItem != null) {
                    getMessageAdapter().updateMessage(messageItem, false)
                }
            }
            return
        }
        localStarServerTimes?.remove(args.serverTime)
        adapter.removeItems {
            match(args, it)
        }
    }

    @Subscribe
    fun onMessageUpdateEvent(args: MessageUpdateEvent?) {
        if (!isAdded || args == null) {
            return
        }
        // Refreshes the named message through the same path as robot updates.
        onRobotUpdate(getMessageAdapter(), args.sessionId, args.messageId, true)
    }

    override fun getTrackConfig(): TrackConfig? {
        return PageTrackConfig(IMPage.BOOKMARK, true)
    }

    override fun isMessageStarred(messageItem: MessageItem): Boolean {
        // Passes the shared pending map, so stars made on this screen count before a reload.
        return BookmarkDataHelper.isStarred(messageItem, pendingServerTimes)
    }

    /**
     * Reads the "sessionID" argument and sets it before loading and before giving it to the
     * adapter, since both read currentSessionId().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val bundle = arguments
        val sessionId = bundle?.getString("sessionID")
        setCurrentSessionId(sessionId)
        starredMessages = BookmarkDataHelper.loadStarredMessages(currentSessionId(), pendingServerTimes, ::onDataStart)
        pendingMessages = ArrayList()
        with(adapter) {
            setMessageItemListener(this@MMBookmarkFragment)
            setSessionId(currentSessionId())
            setNavContext(this@MMBookmarkFragment.navContext)
            setMessengerInst(this@MMBookmarkFragment.getMessengerInst())
            setPendingServerTimes(pendingServerTimes)
            setOnRecyclerViewListener(object : RecyclerViewAdapter.OnRecyclerViewListener {
                // A tap anywhere on a row opens the more-options action for that row's item.
                override fun onItemClick(view: View?, position: Int) {
                    this@MMBookmarkFragment.onMessageItemAction(
                        MessageItemAction.MessageItemClickMoreOptions,
                        MessageActionParams(getItem(position))
                    )
                }

                override fun onItemLongClick(view: View?, position: Int): Boolean {
                    return false
                }
            })
        }
        // At start, exactly one of the empty and loading states is on, depending on whether
        // anything is starred.
        emptyState().value = starredMessages.isEmpty()
        loadingState().value = !starredMessages.isEmpty()
        updateLists(starredMessages, pendingMessages)
        val zoomMessenger = getIMZoomMessenger()
        val pinMessageEnabled = zoomMessenger?.isPinMessageEnabled
        pinMessageEnabled?.let {
            if (it) {
                // The top pin is fetched only when the messenger reports pin messages as enabled.
                refreshPinnedTop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val zoomMessenger = getIMZoomMessenger()
        val bundle = arguments
        // Registers with type 1; onDestroyView removes the same session id with the same type.
        zoomMessenger?.addSessionForOutdatedMsgCheck(bundle?.getString("sessionID"), 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        getMessengerInst().messengerUIListenerMgr.addListener(messengerUIListener)
        getMessengerInst().getMessageTemplateUI().addListener(templateListener)
        // Pull-to-refresh is turned off.
        listBinding().refreshLayout.isEnabled = false
        initListView()
        return root
    }

    /**
     * Clears every queued page, sync and pending refresh, so none of them runs against the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (getComponent(CleanableComponent::class.java) as? CleanableComponent)?.cleanup()
        val zoomMessenger = getIMZoomMessenger()
        val bundle = arguments
        zoomMessenger?.removeSessionForOutdatedMsgCheck(bundle?.getString("sessionID"), 1)
        getMessengerInst().messengerUIListenerMgr.removeListener(messengerUIListener)
        getMessengerInst().getMessageTemplateUI().removeListener(templateListener)
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on each resume.
        adapter.updateData()
        adapter.notifyDataSetChanged()
    }

    /**
     * Loads one page, [start, start+count) of the starred list, on the main thread when run, and
     * sends it to the handler as WHAT_LOAD.
     */
    inner class PageLoaderTask(
        private val starredList: List<StarredMessageInfo>,
        private val pendingList: List<StarredMessageInfo>,
        private val start: Int, private val count: Int,
    ) : Runnable {
        override fun run() {
            handler.obtainMessage(
                WHAT_LOAD,
                BookmarkDataHelper.loadPage(
                    starredList, pendingList, start, start + count, context, currentSessionId(), getMessageAdapter()
                )
            ).sendToTarget()
            // the last page triggers the server sync
            if (starredList.isNotEmpty() && start + count >= starredList.size) {
                handler.obtainMessage(WHAT_SYNC).sendToTarget()
            }
        }
    }

    override fun getPageName(): String? {
        return BookmarkPage::class.simpleName
    }

    override fun getLogTag(): String? {
        return TAG
    }

    /**
     * Message codes for the handler and the page size used by updateLists.
     */
    companion object {
        private const val TAG = "MMBookmarkFragment"
        private const val WHAT_LOAD = 1
        private const val WHAT_SYNC = 2
        private const val WHAT_EMPTY = 3
        private const val ITEM_LIMIT = 50

        @JvmStatic
        fun show(fragment: Fragment, sessionId: String?) {
            val bundle = BundleHelper.create("sessionID", sessionId)
            SimpleActivity.show(
                fragment,
                MMBookmarkFragment::class.java.name,
                bundle,
                0,
                0,
                false,
                1
            )
        }
    }
}
