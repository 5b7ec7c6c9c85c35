/*
 * Shows the user's scheduled message drafts and lets them sort, refresh, edit, copy, cancel,
 * delete or send them at once. A DraftsScheduleViewModel holds the list and all UI state as
 * LiveData, which the fragment observes once its view exists. User actions go back to the view
 * model, or out to pickers, dialogs and a chat input fragment. Events on the EventBus ask for a
 * refresh, but only arrive between onStart and onStop. A long press asks the view model for a
 * menu, its menu LiveData opens a popup, and the chosen row's action id is handled in the
 * companion's onDraftMenuItemSelected. Send-now embeds a chat input fragment, and the sending flag
 * keeps a second send from starting while one is under way.
 */
package com.belrozo.videobox.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.adapter.DraftsAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.BaseFragment
import us.zoom.proguard.ChatInputListener
import us.zoom.proguard.ChatModuleProvider
import us.zoom.proguard.ConfirmDialogHelper
import us.zoom.proguard.DraftCallbackEvent
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.DraftsScheduleViewModelFactory
import us.zoom.proguard.MenuItemModel
import us.zoom.proguard.MenuListAdapter
import us.zoom.proguard.MessengerInstances
import us.zoom.proguard.PopupMenuFactory
import us.zoom.proguard.ScheduledMessageTracker
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.UnarchiveChannelEvent
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMButton
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel
import us.zoom.zmsg.viewmodel.DraftsViewModel

class MMDraftsScheduleFragment : BaseFragment() {
    
    /**
     * These view references are null until onViewCreated runs, so each use goes through a safe
     * call and silently does nothing before then.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Built once in onCreate and kept across view recreation; each onViewCreated attaches it to
     * the new RecyclerView again.
     */
    private var adapter: DraftsAdapter? = null
    private var emptyLayout: LinearLayout? = null
    private var sortButton: ZMButton? = null
    
    /**
     * Set true in onReadyToSend and cleared by each of the three send callbacks; MENU_SEND_NOW
     * returns early while it is true.
     */
    private var sending = false

    /**
     * The view model is scoped to this fragment's own viewModelStore, so it is not shared with the
     * activity. It is created on first access from the factory, which takes the messenger, drafts
     * and session repositories from the provider singleton.
     */
    private val scheduleViewModelLazy = createViewModelLazy(
        DraftsScheduleViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = {
            val provider = DraftsRepositoryProvider.getInstance()
            DraftsScheduleViewModelFactory(
                provider.getMessengerRepository(),
                provider.getDraftsRepository(),
                provider.getSessionRepository()
            )
        }
    )

    /**
     * The first call creates the view model, so it must come after the fragment is attached and
     * its viewModelStore is available.
     */
    private fun getScheduleViewModel(): DraftsScheduleViewModel = scheduleViewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext is safe to call here because the fragment is already attached in
        // onCreate; the adapter is built in Schedule mode.
        adapter = DraftsAdapter(DraftsAdapter.DraftsAdapterType.Schedule, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.zm_fragment_drafts_schedule, container, false)
    }

    /**
     * Delivered on the main thread. Both schedule event types trigger a full reload through the
     * view model, and every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZMDraftEvent) {
        when (event.eventType) {
            ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST,
            ZMDraftEvent.EventType.UPDATED_SCHEDULE -> getScheduleViewModel().refreshDrafts()
            else -> {}
        }
    }

    /** Type 9: the draft manager sent a scheduled message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DraftCallbackEvent) {
        if (event.type == 9) getScheduleViewModel().onScheduledMessageSent()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means no events arrive while the
        // fragment is stopped; the refresh in onViewCreated covers the initial load.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        emptyLayout = view.findViewById(R.id.empty_layout)
        sortButton = view.findViewById(R.id.sort_button)

        // Listeners and observers are wired before the first refresh, so its results go to views
        // that are already bound. The refresh runs again each time the view is recreated.
        setupClickListeners()
        setupViewModel()
        setupAdapterListener()

        getScheduleViewModel().refreshDrafts()
    }

    private fun setupClickListeners() {
        // The title and body are joined with a newline so that a screen reader announces the
        // empty-state layout as one item.
        emptyLayout?.contentDescription = getString(R.string.zm_scheduled_message_empty_title_479453) + "\n" + getString(R.string.zm_scheduled_message_empty_content_479453)

        sortButton?.setOnClickListener { showSortMenu() }

        // Pull-to-refresh uses the same refresh path. The spinner is turned off by the
        // getRefreshingData observer, not here.
        swipeRefreshLayout?.setOnRefreshListener {
            getScheduleViewModel().refreshDrafts()
        }
    }

    private fun setupViewModel() {
        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and never touches a stale view.
        getScheduleViewModel().getDraftListData().observe(viewLifecycleOwner) { drafts ->
            adapter?.setData(drafts)
        }

        // Exactly one of the empty layout and the list is visible at any time, as chosen by the
        // latest empty-state value.
        getScheduleViewModel().getEmptyStateData().observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                emptyLayout?.visibility = View.VISIBLE
                recyclerView?.visibility = View.GONE
            } else {
                emptyLayout?.visibility = View.GONE
                recyclerView?.visibility = View.VISIBLE
            }
        }

        getScheduleViewModel().getRefreshingData().observe(viewLifecycleOwner) { isRefreshing ->
            swipeRefreshLayout?.isRefreshing = isRefreshing
        }

        // An unrecognized sort type leaves the button text empty. The content description is built
        // from the text set just above, so it always matches the label.
        getScheduleViewModel().getSortTypeData().observe(viewLifecycleOwner) { sortType ->
            sortButton?.text = when (sortType) {
                DraftsScheduleViewModel.SoftType.MostRecent -> getString(R.string.zm_draft_tab_sort_first_547231)
                DraftsScheduleViewModel.SoftType.Oldest -> getString(R.string.zm_draft_tab_sort_last_547231)
                DraftsScheduleViewModel.SoftType.AtoZ -> getString(R.string.zm_draft_tab_sort_a_z_478534)
                DraftsScheduleViewModel.SoftType.ZtoA -> getString(R.string.zm_draft_tab_sort_z_a_478534)
                else -> ""
            }
            sortButton?.contentDescription = getString(
                R.string.zm_draft_ax_sort_option_menu_button_478534,
                sortButton?.text ?: ""
            )
        }

        // Only a true value shows the toast; false is ignored. The message is skipped if the
        // fragment has lost its context.
        getScheduleViewModel().getSentToastData().observe(viewLifecycleOwner) { sendHintToast ->
            if (sendHintToast) {
                context?.getString(R.string.zm_scheduled_message_sent_message_479453)?.let { msg ->
                    ToastUtils.show(msg, Toast.LENGTH_LONG)
                }
            }
        }

        getScheduleViewModel().getCancelToastData().observe(viewLifecycleOwner) { cancelHintToast ->
            if (cancelHintToast) {
                context?.getString(R.string.zm_scheduled_message_cancel_schedule_479453)?.let { msg ->
                    ToastUtils.show(msg, Toast.LENGTH_LONG)
                }
            }
        }

        // A null value is ignored. The clipboard gets the readable text from it.draft, while the
        // intent carries it.toByteArray() under "draft_copy_text".
        getScheduleViewModel().getCopyData().observe(viewLifecycleOwner) { copyText ->
            copyText?.let {
                val intent = Intent().apply {
                    putExtra("draft_copy_text", it.toByteArray())
                }
                ZmMimeTypeUtils.copyToClipboard(context, "draft_copy_clipboard", it.draft, null, intent, false)
            }
        }

        // The pair's first value is passed as isSchedule and decides which rows the menu gets; a
        // null draft opens no menu.
        getScheduleViewModel().getMenuData().observe(viewLifecycleOwner) { (isPending, draft) ->
            draft?.let { openDraftMenu(isPending, it) }
        }
        // The three values are forwarded as an UnarchiveChannelEvent; this fragment has no
        // subscriber for that event itself.
        getScheduleViewModel().getUnarchiveChannelArgs().observe(viewLifecycleOwner) { unarchiveChannelArgs ->
            EventBus.getDefault().post(
                UnarchiveChannelEvent(
                    unarchiveChannelArgs.first,
                    unarchiveChannelArgs.second,
                    unarchiveChannelArgs.third
                )
            )
        }
        // Only NoSession and NoThread show a dialog; any other value returns from the lambda with
        // nothing shown. The OK button has no listener and just closes the dialog.
        getScheduleViewModel().getErrorTypeData().observe(viewLifecycleOwner) { errorType ->
            val message = when (errorType) {
                DraftsViewModel.DraftsErrorType.NoSession -> R.string.zm_draft_tab_error_no_channel_426252
                DraftsViewModel.DraftsErrorType.NoThread -> R.string.zm_draft_tab_error_no_thread_426252
                else -> return@observe
            }
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setNeutralButton(R.string.zm_btn_ok, null)
                .show()
        }
    }

    private fun setupAdapterListener() {
        adapter?.setDraftItemListener(object : DraftsAdapter.DraftItemListener {

            override fun onItemsChanged(start: Int, count: Int) {
            }

            // Returning true consumes the long press. The menu does not open here: the view model
            // answers through getMenuData, whose observer calls openDraftMenu. A null item passes
            // a null draft id.
            override fun onItemLongClick(item: DraftItem?): Boolean {
                getScheduleViewModel().requestDraftMenu(item?.draftId)
                return true
            }

            // A tap opens the draft for editing through the view model, the same path used by
            // MENU_EDIT_MESSAGE.
            override fun onItemClick(item: DraftItem?) {
                getScheduleViewModel().editDraft(item?.draftId)
            }
        })
    }

    private fun showSortMenu() {
        // Returns silently if the fragment is no longer attached to an activity.
        val activity = this.activity ?: return
        // Each row stores its SoftType's value as the action, and the labels reuse the strings
        // that the sort-type observer shows on the button.
        val items = MenuListAdapter<MenuItemModel>(requireContext(), MessengerInstances.getMessengerInst()).apply {
            add(
                MenuItemModel(
                    DraftsScheduleViewModel.SoftType.MostRecent.value,
                    getString(R.string.zm_draft_tab_sort_first_547231)
                )
            )
            add(
                MenuItemModel(
                    DraftsScheduleViewModel.SoftType.Oldest.value,
                    getString(R.string.zm_draft_tab_sort_last_547231)
                )
            )
            add(
                MenuItemModel(
                    DraftsScheduleViewModel.SoftType.AtoZ.value,
                    getString(R.string.zm_draft_tab_sort_a_z_478534)
                )
            )
            add(
                MenuItemModel(
                    DraftsScheduleViewModel.SoftType.ZtoA.value,
                    getString(R.string.zm_draft_tab_sort_z_a_478534)
                )
            )
        }
        // The chosen row's SoftType value, not its place, picks the sort order.
        PopupMenuFactory.builder(activity)
            .setAdapter(items) { _, position ->
                val value = items.getItem(position)?.getAction() ?: return@setAdapter
                // fromValue turns the stored action back into a SoftType. The new sort type then
                // reaches the button label through getSortTypeData.
                getScheduleViewModel().setSortType(DraftsScheduleViewModel.SoftType.fromValue(value))
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * For a scheduled draft the rows are edit time, edit message, send now, copy, cancel and
     * delete, at positions 0 to 5. Otherwise only copy and delete are added, at positions 0 and 1,
     * so copy's position is not its id of 3.
     */
    private fun openDraftMenu(isSchedule: Boolean, draft: ZMsgProtos.DraftItemInfo) {
        // The context is captured up front and the method returns silently if the fragment is
        // detached.
        val context = context ?: return
        val items = MenuListAdapter<MenuItemModel>(requireContext(), MessengerInstances.getMessengerInst()).apply {
            if (isSchedule) {
                add(
                    MenuItemModel(
                        MENU_EDIT_TIME,
                        getString(R.string.zm_scheduled_message_menu_edit_scheduled_time_479453),
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                        R.drawable.zm_schedule_menu_edit_time
                    )
                )
                add(
                    MenuItemModel(
                        MENU_EDIT_MESSAGE,
                        getString(R.string.zm_scheduled_message_menu_edit_message_479453),
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                        R.drawable.zm_schedule_menu_edit_message
                    )
                )
                add(
                    MenuItemModel(
                        MENU_SEND_NOW,
                        getString(R.string.zm_scheduled_message_menu_send_now_479453),
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                        R.drawable.zm_schedule_menu_send_now
                    )
                )
            }
            add(
                MenuItemModel(
                    MENU_COPY,
                    getString(R.string.zm_mm_lbl_copy_message),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                    R.drawable.zm_menu_icon_copy
                )
            )
            if (isSchedule) {
                add(
                    MenuItemModel(
                        MENU_CANCEL_SCHEDULE,
                        getString(R.string.zm_scheduled_message_menu_cancel_schedule_479453),
                        ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
                        R.drawable.zm_schedule_menu_cancel
                    )
                )
            }
            // Delete is added in every case and is the only row drawn in the destructive text
            // color.
            add(
                MenuItemModel(
                    MENU_DELETE,
                    getString(R.string.zm_scheduled_message_menu_delete_schedule_479453),
                    ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
                    R.drawable.zm_schedule_menu_delete
                )
            )
        }
        // The chosen row's action id is passed on, as the rows above are built conditionally.
        PopupMenuFactory.builder(context)
            .setAdapter(items) { view, position ->
                val action = items.getItem(position)?.getAction() ?: return@setAdapter
                onDraftMenuItemSelected(draft, this@MMDraftsScheduleFragment, view, action)
            }
            .build()
            .show(getFragmentManagerByType(1))
    }

    companion object {
        /**
         * Action ids stored in each MenuItemModel and matched in onDraftMenuItemSelected; the
         * values only need to be distinct.
         */
        private const val MENU_EDIT_TIME = 0
        private const val MENU_EDIT_MESSAGE = 1
        private const val MENU_SEND_NOW = 2
        private const val MENU_COPY = 3
        private const val MENU_CANCEL_SCHEDULE = 4
        private const val MENU_DELETE = 5

        /**
         * Lives in the companion and takes the fragment as an explicit argument, so every view
         * model and view access goes through that argument.
         */
        private fun onDraftMenuItemSelected(
            draft: ZMsgProtos.DraftItemInfo,
            fragment: MMDraftsScheduleFragment,
            view: View?,
            itemId: Int
        ) {
            // itemId is the chosen row's MENU_* action.
            when (itemId) {
                MENU_EDIT_TIME -> {
                    // The picker opens in EDIT_TIME mode for this draft and is shown on the
                    // activity's fragment manager; the edit is tracked as soon as the picker is
                    // shown.
                    val dialog = MMScheduledMessageDateTimePickerFragment()
                    dialog.setScheduleType(MMScheduledMessageDateTimePickerFragment.ScheduleType.EDIT_TIME)
                    dialog.setDraftId(draft.draftId)
                    dialog.showDialog(
                        MessengerInstances.getMessengerInst(),
                        fragment.requireActivity().supportFragmentManager,
                        "MMDraftsScheduleFragment",
                        false
                    )
                    ScheduledMessageTracker.instance.trackEditTime(MessengerInstances.getMessengerInst())
                }
                MENU_EDIT_MESSAGE -> {
                    fragment.getScheduleViewModel().editDraft(draft.draftId)
                    ScheduledMessageTracker.instance.trackEditMessage(MessengerInstances.getMessengerInst())
                }
                MENU_SEND_NOW -> {
                    val zoomMessenger = MessengerInstances.getMessengerInst().zoomMessenger
                    // There is no send without a messenger or a good connection, or while a send
                    // is already running. In those cases it returns with no spinner, no tracking
                    // and no message.
                    if (zoomMessenger == null || !zoomMessenger.isConnectionGood || fragment.sending) {
                        return
                    }
                    // The pull-to-refresh spinner shows progress during the send. Only
                    // onSendFailed, or a missing input fragment, turns it off here; on success it
                    // is left for the refreshing LiveData to reset.
                    fragment.swipeRefreshLayout?.isRefreshing = true
                    val intent = Intent().apply {
                        // The draft id goes in as an extra.
                        // The chat input fragment is built for the draft's own session and thread.
                        putExtra("arg_scheduled_draft_id", draft.draftId)
                    }
                    // If no chat input fragment can be created, the spinner is turned off and the
                    // method returns before the tracker records a send-now.
                    val inputFragment = ChatModuleProvider.getInstance().getChatUiFactory()
                        .createChatInputFragment(intent, draft.sessionId, draft.threadId, null)
                        ?: run {
                            fragment.swipeRefreshLayout?.isRefreshing = false
                            return
                        }
                    // The listener reaches the fragment only through the captured fragment
                    // argument. Both success callbacks show the same toast and clear the sending
                    // flag.
                    inputFragment.setChatInputListener(object : ChatInputListener {
                        override fun onSendSuccess(draftId: String?, sessionId: String?, error: String?) {
                            ToastUtils.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                            fragment.sending = false
                        }

                        override fun onDraftSent(draftId: String?, sessionId: String?) {
                            ToastUtils.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                            fragment.sending = false
                        }

                        // Failure only stops the spinner and clears the flag; no toast is shown.
                        override fun onSendFailed(draftId: String?, sessionId: String?) {
                            fragment.swipeRefreshLayout?.isRefreshing = false
                            fragment.sending = false
                        }

                        // sending is set before the post, so a second send-now is blocked right
                        // away. sendMessage is posted to the main looper, so it runs after this
                        // callback returns instead of inside it.
                        override fun onReadyToSend() {
                            fragment.sending = true
                            Handler(Looper.getMainLooper()).post {
                                inputFragment.sendMessage()
                            }
                        }
                    })
                    // The chat input fragment is put into this screen's chat_input_fragment_layout,
                    // through its child manager. Committing with state loss lets the transaction
                    // go through even after state has been saved.
                    val transaction = fragment.getFragmentManagerByType(1)?.beginTransaction()
                    transaction?.replace(R.id.chat_input_fragment_layout, inputFragment)
                    transaction?.commitAllowingStateLoss()
                    // The send-now is tracked once the transaction is committed, before the send
                    // succeeds or fails.
                    ScheduledMessageTracker.instance.trackSendNow(MessengerInstances.getMessengerInst())
                }
                MENU_COPY -> {
                    // The copied text comes back through the getCopyData observer, which puts it
                    // on the clipboard.
                    fragment.getScheduleViewModel().copyDraft(draft.draftId)
                }
                MENU_CANCEL_SCHEDULE -> {
                    // The confirmation toast for this action arrives later through the
                    // getCancelToastData observer.
                    fragment.getScheduleViewModel().cancelSchedule(draft.draftId)
                    ScheduledMessageTracker.instance.trackCancelSchedule(MessengerInstances.getMessengerInst())
                }
                MENU_DELETE -> {
                    // The dialog is shown on the current front activity, and the draft is deleted
                    // only from the confirm button's callback. The tracker call after it runs as
                    // soon as the dialog is shown, whether or not the user confirms.
                    ConfirmDialogHelper.showConfirm(
                        ZMActivity.getFrontActivity(),
                        fragment.getString(R.string.zm_scheduled_message_delete_schedule_title_479453),
                        fragment.getString(R.string.zm_scheduled_message_delete_schedule_479453),
                        R.string.zm_scheduled_message_delete_schedule_button_479453,
                        R.string.zm_scheduled_message_delete_schedule_cancel_button_479453
                    ) { _, _ -> 
                        fragment.getScheduleViewModel().deleteDraft(draft.draftId)
                    }
                    ScheduledMessageTracker.instance.trackDeleteSchedule(MessengerInstances.getMessengerInst())
                }
            }
        }
    }
}
