/*
 * Shows the user's saved message drafts in a pull-to-refresh list and lets them sort, edit,
 * schedule, send, copy and delete drafts, one at a time or through a multi-select delete mode.
 * Data flows from DraftsViewModel's LiveData into DraftsAdapter and the views' visibility, while
 * taps go back into the view model, which answers through further LiveData such as the long-press
 * menu, the copy payload and the open-session request. EventBus links the fragment to its parent
 * while it is started. It posts ZMDraftEvent to show or hide the parent's delete button and
 * selection state, and it receives tab, delete-select, link and draft-callback events. Deep links
 * go through an activity-scoped DeepLinkViewModel that is attached on resume and detached on pause
 * and stop. onViewCreated looks up the views, wires every observer and listener, and only then
 * asks for the first refresh.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.eventbus.ZMDraftEvent
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.adapter.DraftsAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.ZmMimeTypeUtils
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.BaseChatFragment
import us.zoom.proguard.ChatInputCallback
import us.zoom.proguard.ChatModuleProvider
import us.zoom.proguard.ConfirmDialogHelper
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkViewModelFactory
import us.zoom.proguard.DraftCallbackEvent
import us.zoom.proguard.DraftItemModel
import us.zoom.proguard.DraftsRepositoryProvider
import us.zoom.proguard.DraftsTracker
import us.zoom.proguard.DraftsViewModelFactory
import us.zoom.proguard.ErrorReporter
import us.zoom.proguard.FragmentRouter
import us.zoom.proguard.MenuItemModel
import us.zoom.proguard.MenuListAdapter
import us.zoom.proguard.MessageDialogFragment
import us.zoom.proguard.OpenDraftSessionEvent
import us.zoom.proguard.OpenLinkEvent
import us.zoom.proguard.PopupMenuFactory
import us.zoom.proguard.PreferenceKeyHelper
import us.zoom.proguard.ScheduledMessageHelper
import us.zoom.proguard.SuspiciousLinkDialogHelper
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.UrlLauncher
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.widget.view.ZMButton
import us.zoom.videomeetings.R
import us.zoom.zimmsg.view.mm.IMWelcomeToZoomShareLinkFragment
import us.zoom.zmsg.deeplink.DeepLinkViewModel
import us.zoom.zmsg.deeplink.setupDeepLinkHandling
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment
import us.zoom.zmsg.viewmodel.DraftsViewModel

class MMDraftsFragment : BaseChatFragment() {

    /**
     * Filled in setupDeepLinking from the activity's ViewModelProvider, so every fragment of the
     * same activity that asks for DeepLinkViewModel gets this same instance.
     */
    private var deepLinkViewModel: DeepLinkViewModel? = null
    /**
     * Set true in onSendStart and cleared by the sent and failed callbacks. While true, the Send
     * Now row is drawn in the secondary colour and ACTION_SEND_NOW returns without sending.
     */
    private var isSending = false
    /**
     * Toggled only by the SELECT_DRAFT_TAB and UNSELECT_DRAFT_TAB events. The empty-state observer
     * posts SHOW_DELETE_BUTTON or HIDE_DELETE_BUTTON to the parent only while this is true.
     */
    private var isDraftTabSelected = false

    companion object {
        /**
         * Each draft menu row stores one of these ids as its action, and onDraftMenuItemSelected
         * switches on that id instead of the row index, because the Schedule and Send Now rows are
         * not always present.
         */
        private const val ACTION_EDIT = 0
        private const val ACTION_SCHEDULE = 1
        private const val ACTION_SEND_NOW = 2
        private const val ACTION_COPY = 3
        private const val ACTION_DELETE = 4

        private const val MODE_NORMAL = 0
        private const val MODE_DELETE = 1

        private const val ACTION_SORT_OPTION = 3

        /**
         * On tablets the fragment is added to the given manager's right pane; if that manager is
         * null nothing is shown and the function still returns. On phones it is shown in its own
         * SimpleActivity, but only when the caller is a ZMActivity.
         */
        fun open(
            activity: FragmentActivity,
            fragmentManager: FragmentManager?,
            title: String? = null,
            threadSupports: Long? = null
        ) {
            // The tablet check uses the application instance, so it does not depend on the
            // activity passed in.
            if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
                fragmentManager?.let {
                    it.beginTransaction().apply {
                        setReorderingAllowed(true)
                        // Putting the transaction on the back stack lets Back pop the pane again,
                        // with the last two animations playing on the way out.
                        addToBackStack(null)
                        setCustomAnimations(
                            R.anim.zm_slide_in_right,
                            R.anim.zm_fade_out,
                            R.anim.zm_fade_in,
                            R.anim.zm_slide_out_right
                        )
                        // The fragment is added by class with no arguments, so the fragment
                        // manager creates the instance.
                        add(
                            R.id.rightFragmentContainer,
                            MMDraftsFragment::class.java,
                            null,
                            null
                        )
                    }.commit()
                }
                return
            }

            if (activity !is ZMActivity) {
                // A non-ZMActivity caller is reported as a ClassCastException and the fragment is
                // not shown.
                ErrorReporter.report(ClassCastException("MMDraftsFragment-> open: $activity"))
                return
            }

            SimpleActivity.show(
                activity,
                MMDraftsFragment::class.java.name,
                null,
                0,
                false,
                true
            )
        }
    }

    /**
     * These view references stay null until onViewCreated runs, which is why every use goes
     * through a safe call.
     */
    private var draftsAdapter: DraftsAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyDraftLayout: LinearLayout? = null
    private var sortButton: ZMButton? = null
    private var selectionLayout: ConstraintLayout? = null
    private var selectAllButton: ZMButton? = null
    private var selectDeleteButton: ZMButton? = null

    /**
     * The factory lambda runs only when the fragment-scoped view model is first created. It
     * supplies the draft and session repositories from the same DraftsRepositoryProvider instance.
     */
    private val draftsViewModel by viewModels<DraftsViewModel> {
        val draftsRepository =
            DraftsRepositoryProvider.getInstance(AppInfoProvider.getInstance()).getDraftsRepository()
        val sessionRepository =
            DraftsRepositoryProvider.getInstance(AppInfoProvider.getInstance()).getSessionRepository()
        DraftsViewModelFactory(draftsRepository, sessionRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built in onCreate rather than onCreateView, so it outlives a view rebuild
        // and is attached to the new RecyclerView in onViewCreated.
        draftsAdapter = DraftsAdapter(DraftsAdapter.DraftsAdapterType.Draft, requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_drafts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sortButton = view.findViewById(R.id.sort_button)
        emptyDraftLayout = view.findViewById(R.id.empty_draft_layout)
        swipeRefreshLayout = view.findViewById(R.id.draft_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.draft_recyclerview)
        recyclerView?.setAdapter(draftsAdapter)
        recyclerView?.layoutManager = LinearLayoutManager(getActivity())
        selectionLayout = view.findViewById(R.id.selection_layout)
        selectAllButton = view.findViewById(R.id.select_all_button)
        selectDeleteButton = view.findViewById(R.id.select_delete_button)

        // Listeners and observers are wired before refresh() below, so the first results already
        // reach the adapter and the empty and loading states.
        setupClickListeners()
        setupViewModel()
        setupErrorObserver()
        setupAdapterListener()
        setupDeepLinking()

        draftsViewModel.refresh()
    }

    private fun setupClickListeners() {
        // A pull starts a refresh; the spinner is later cleared by the getIsLoading observer, not
        // here.
        swipeRefreshLayout?.setOnRefreshListener { draftsViewModel.refresh() }

        // set a11y tips for empty draft layout
        // it will read all the string
        emptyDraftLayout?.contentDescription =
            (getString(R.string.zm_draft_tab_empty_title_426252)
                    + "\n"
                    + getString(R.string.zm_draft_tab_empty_content_426252))

        // Each lambda ignores the tapped view and forwards to a handler of its own.
        sortButton?.setOnClickListener { onSortButtonClick(it) }
        selectAllButton?.setOnClickListener { onSelectAllClick(it) }
        selectDeleteButton?.setOnClickListener { onSelectDeleteClick(it) }


    }

    private fun onSortButtonClick(view: View) {
        showSortMenu()
    }

    private fun onSelectAllClick(view: View) {
        // The adapter reports the new selection through onSelectionChanged, which relabels the
        // Select all and Delete buttons.
        draftsAdapter?.toggleSelectAll()
    }

    private fun onSelectDeleteClick(view: View) {
        // The tap is tracked right away, before the user confirms or cancels the dialog.
        deleteSelectedDrafts()
        DraftsTracker.trackDeleteSelected(AppInfoProvider.getInstance())
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop means the @Subscribe handlers receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        // Detaches the deep-link view model here as well as in onPause.
        deepLinkViewModel?.detach()
    }

    //--------------------------ViewModel------------------------------------------------
    private fun setupViewModel() {
        // Every emission replaces the adapter's whole list.
        draftsViewModel.getDraftList().observe(viewLifecycleOwner) { info: List<DraftItemModel> ->
            draftsAdapter?.setData(info)
        }

        draftsViewModel.getThreadUpdate().observe(viewLifecycleOwner) { threadId ->
            if (threadId != null) {
                // The removal key is a DraftItemModel built only to carry the updated thread id;
                // its other two fields are left empty.
                draftsAdapter?.removeItem(
                    DraftItemModel("", "", threadId = threadId)
                )
            }
        }

        // A single changed draft is updated in place instead of reloading the list.
        draftsViewModel.getDraftUpdate().observe(viewLifecycleOwner) { itemInfo ->
            if (itemInfo != null) {
                draftsAdapter?.updateItem(itemInfo)
            }
        }

        // The pair's two values are forwarded unchanged in an OpenDraftSessionEvent for whichever
        // subscriber opens the conversation.
        draftsViewModel.getOpenSession().observe(viewLifecycleOwner) { session ->
            EventBus.getDefault().post(OpenDraftSessionEvent(session.first, session.second, null))
        }

        // switch between the empty layout and the draft list
        draftsViewModel.getIsEmpty().observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                // Empty state: the list and its refresh control are hidden and the empty message
                // is shown.
                swipeRefreshLayout?.visibility = View.GONE
                emptyDraftLayout?.visibility = View.VISIBLE
                // The parent's delete button follows the empty state only while the draft tab is
                // selected; otherwise no event is posted.
                if (isDraftTabSelected) {
                    EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.HIDE_DELETE_BUTTON))
                }
            } else {
                swipeRefreshLayout?.visibility = View.VISIBLE
                emptyDraftLayout?.visibility = View.GONE
                if (isDraftTabSelected) {
                    EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.SHOW_DELETE_BUTTON))
                }
            }
        }

        // The spinner shown during a send is also driven through this same isRefreshing flag.
        draftsViewModel.getIsLoading().observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout?.isRefreshing = isLoading
        }

        draftsViewModel.getSortType().observe(viewLifecycleOwner) { sortOption ->
            val sortOptionText = when (sortOption) {
                // Maps the current sort type to its button label; any other value falls to the
                // else branch.
                DraftsViewModel.DraftSoftType.MostRecent -> getString(R.string.zm_draft_tab_sort_most_recent_478534)
                DraftsViewModel.DraftSoftType.Oldest -> getString(R.string.zm_draft_tab_sort_oldest_478534)
                DraftsViewModel.DraftSoftType.AtoZ -> getString(R.string.zm_draft_tab_sort_a_z_478534)
                DraftsViewModel.DraftSoftType.ZtoA -> getString(R.string.zm_draft_tab_sort_z_a_478534)
                else -> ""
            }
            sortButton?.setText(sortOptionText)
            // The content description is built from the label just set, so screen readers hear the
            // chosen sort option.
            sortButton?.contentDescription = getString(
                R.string.zm_draft_ax_sort_option_menu_button_478534,
                sortButton?.getText() ?: ""
            )
        }

        // Opens the date-time picker in EDIT_TIME mode for the emitted draft id, hosted on the
        // activity's fragment manager.
        draftsViewModel.getEditScheduleTime().observe(viewLifecycleOwner) { draftId ->
            val scheduleFragment = MMScheduledMessageDateTimePickerFragment()
            scheduleFragment.setScheduleType(MMScheduledMessageDateTimePickerFragment.ScheduleType.EDIT_TIME)
            scheduleFragment.setDraftId(draftId)
            scheduleFragment.showDialog(
                AppInfoProvider.getInstance(),
                requireActivity().supportFragmentManager,
                "MMDraftsScheduleFragment",
                false
            )
        }

        // dlp warning
        draftsViewModel.getDlpCheckResult().observe(viewLifecycleOwner) { dlpCheckInfo ->
            if (dlpCheckInfo.first == 2) {
                // When the first value is 2 the user is asked to confirm. Send calls
                // onDlpSendConfirmed and Cancel calls onDlpSendCanceled, both with the pair's
                // second value; any first value other than 2 or 3 shows nothing.
                val promptMessage =
                        getString(R.string.zm_mm_lbl_dlp_user_action_prompt_dialog_message_341192)

                val activity = requireActivity()
                // The confirm dialog needs a ZMActivity host; with any other activity nothing is
                // shown and the view model gets neither callback.
                if (activity is ZMActivity) {
                    ConfirmDialogHelper.showConfirmWithCancel(
                        activity,
                        getString(R.string.zm_draft_tab_dlp_schedule_message_548175),
                        promptMessage,
                        R.string.zm_scheduled_message_send_button_479453,
                        R.string.zm_btn_cancel,
                        true,
                        { _, _ ->
                            draftsViewModel.onDlpSendConfirmed(dlpCheckInfo.second)
                        },
                        { _, _ ->
                            draftsViewModel.onDlpSendCanceled(dlpCheckInfo.second)
                        }
                    )
                }
            } else if (dlpCheckInfo.first == 3) {
                // When the first value is 3, an OK-only message dialog is shown and nothing is
                // reported back to the view model.
                val blockMessage =
                    getString(R.string.zm_mm_lbl_dlp_user_action_block_dialog_message_341192)
                val blockDialog = MessageDialogFragment.newInstance(
                    blockMessage,
                    getString(R.string.zm_draft_tab_dlp_unable_to_schedule_548175)
                )
                blockDialog.setButtonText(R.string.zm_btn_ok)
                // If getFragmentManagerByType(1) returns null, return@observe leaves the observer
                // without showing the dialog.
                blockDialog.show(
                    getFragmentManagerByType(1) ?: return@observe,
                    "dlp_user_action_block"
                )
            }
        }


        draftsViewModel.getCopyDraft().observe(viewLifecycleOwner) { draftInfo ->
            if (draftInfo != null) {
                // The intent carries the whole draft as toByteArray() bytes under
                // "draft_copy_text", next to the plain draft text placed on the clipboard below.
                val intent = Intent().apply {
                    putExtra("draft_copy_text", draftInfo.toByteArray())
                }
                ZmMimeTypeUtils.copyToClipboard(context, "draft_copy_clipboard", draftInfo.draft, null, intent, false)
            }
        }

        // The pair's first value says whether the item counts as a draft, which decides the extra
        // menu rows; a null item shows no menu.
        draftsViewModel.getDraftMenu().observe(viewLifecycleOwner) { draftMenu ->
            val itemInfo = draftMenu.second
            if (itemInfo != null) {
                showDraftMenu(draftMenu.first, itemInfo)
            }
        }
    }

    private fun setupErrorObserver() {
        // Only NoSession and NoThread produce a dialog, each with a single OK button; any other
        // error value is ignored.
        draftsViewModel.getError().observe(viewLifecycleOwner) { errorType ->
            when (errorType) {
                DraftsViewModel.DraftsErrorType.NoSession -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_channel_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }

                DraftsViewModel.DraftsErrorType.NoThread -> {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.zm_draft_tab_error_no_thread_426252)
                        .setNeutralButton(R.string.zm_btn_ok, null)
                        .show()
                }

                else -> {}
            }
        }
    }

    //------------------------Menu------------------------------------
    private fun showDraftMenu(isDraft: Boolean, itemInfo: ZMsgProtos.DraftItemInfo) {
        // Returns without a menu if the fragment is no longer attached to an activity.
        val activity = activity ?: return
        
        val actions = MenuListAdapter<MenuItemModel>(requireContext(), AppInfoProvider.getInstance())
        val draftColor = R.color.zm_v2_txt_primary
        
        // Edit, Schedule and Send Now appear only for drafts, while Copy and Delete always appear.
        // For example, a draft with scheduling disabled gets Edit, Send Now, Copy and Delete, so
        // Send Now sits at index 1, not 2.
        if (isDraft) {
            actions.add(MenuItemModel(
                ACTION_EDIT,
                getString(R.string.zm_draft_tab_edit_426252),
                ContextCompat.getColor(requireContext(), draftColor),
                R.drawable.zm_ic_draft_pen
            ))

            if (ScheduledMessageHelper.isScheduleEnabled(AppInfoProvider.getInstance())) {
                actions.add(MenuItemModel(
                    ACTION_SCHEDULE,
                    getString(R.string.zm_scheduled_message_more_schedule_message_479453),
                    ContextCompat.getColor(requireContext(), draftColor),
                    R.drawable.zm_schedule_menu_edit_time
                ))
            }

            // Only the colour changes while isSending; the row can still be tapped, and
            // ACTION_SEND_NOW then returns early.
            actions.add(MenuItemModel(
                ACTION_SEND_NOW,
                getString(R.string.zm_scheduled_message_menu_send_now_479453),
                ContextCompat.getColor(requireContext(), if (isSending) R.color.zm_v2_txt_secondary else draftColor),
                R.drawable.zm_ic_draft_send
            ))
        }

        actions.add(MenuItemModel(
            ACTION_COPY,
            getString(R.string.zm_mm_lbl_copy_message),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
            R.drawable.zm_menu_icon_copy
        ))

        actions.add(MenuItemModel(
            ACTION_DELETE,
            getString(R.string.zm_draft_tab_delete_426252),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
            R.drawable.zm_ic_draft_delete
        ))

        // The selection callback passes the same adapter on, so the handler can read the tapped
        // row's action id.
        PopupMenuFactory.builder(activity)
            .setAdapter(actions, { view, index -> onDraftMenuItemSelected(actions, itemInfo, view, index) })
            .build()
            .show(getFragmentManagerByType(1))
    }

    private fun onDraftMenuItemSelected(
        menuAdapter: MenuListAdapter<MenuItemModel>,
        itemInfo: ZMsgProtos.DraftItemInfo,
        view: View?,
        index: Int
    ) {
        val menuModel = menuAdapter.getItem(index)
        // A missing row becomes -1, which matches no ACTION_ id and falls through to the empty
        // else branch.
        val action: Int = menuModel?.getAction() ?: -1
        
        when (action) {
            ACTION_EDIT -> {
                // The view model answers through getOpenSession, whose observer posts
                // OpenDraftSessionEvent.
                draftsViewModel.openDraft(itemInfo.draftId)
                DraftsTracker.trackEdit(AppInfoProvider.getInstance())
            }

            ACTION_SCHEDULE -> {
                // No schedule type is set here, unlike the EDIT_TIME picker opened by the
                // getEditScheduleTime observer.
                val scheduledMessageDateTimePickerFragment: MMScheduledMessageDateTimePickerFragment =
                    MMScheduledMessageDateTimePickerFragment()
                scheduledMessageDateTimePickerFragment.setDraftId(itemInfo.draftId)
                scheduledMessageDateTimePickerFragment.showDialog(
                    AppInfoProvider.getInstance(),
                    requireActivity().supportFragmentManager,
                    "MMChatInputFragment",
                    false
                )
                DraftsTracker.trackSchedule(AppInfoProvider.getInstance())
            }

            ACTION_SEND_NOW -> {
                // Send Now needs a messenger with a good connection, a draft message manager and
                // no send already in progress. If any of these fails it returns silently, so
                // nothing is shown and nothing is tracked.
                val zoomMessenger = AppInfoProvider.getInstance().getZoomMessenger()
                val draftMessageMgr = zoomMessenger?.getDraftMessageMgr()
                if (zoomMessenger == null || !zoomMessenger.isConnectionGood() || this.isSending || draftMessageMgr == null) {
                    return
                }
                
                // The spinner is shown before the input fragment is built. Only onSendFailed, or a
                // missing input fragment, turns it off again.
                swipeRefreshLayout?.isRefreshing = true
                // Marks this draft as the active one before the input fragment for its session and
                // thread is created.
                draftMessageMgr.setActiveDraft(itemInfo.draftId)
                
                val fragment = ChatModuleProvider.getInstance().getChatUiFactory()
                    .createChatInputFragment(null, itemInfo.sessionId, itemInfo.threadId, null)
                // Without an input fragment there is nothing to send, so the spinner just set is
                // cleared again.
                if (fragment == null) {
                    swipeRefreshLayout?.isRefreshing = false
                    return
                }
                
                // onSendStart sets isSending. onCommentSent and onMessageSent both show the sent
                // toast, delete the draft through the view model and clear isSending, while
                // onSendFailed clears the spinner and isSending.
                fragment.setChatInputCallback(object : ChatInputCallback {
                    override fun onCommentSent(sessionId: String?, threadId: String?, messageId: String?) {
                        ToastUtils.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                        draftsViewModel.deleteDraft(itemInfo.draftId, itemInfo.sessionId, itemInfo.threadId)
                        isSending = false
                    }

                    override fun onSendStart() {
                        this@MMDraftsFragment.isSending = true
                        // resetInput is posted to the main looper, so it runs on a later pass of
                        // the loop instead of inside onSendStart itself.
                        val uiHandler = Handler(Looper.getMainLooper())
                        uiHandler.post { resetChatInput(fragment) }
                    }

                    private fun resetChatInput(fragment: MMChatInputFragment) {
                        fragment.resetInput()
                    }

                    override fun onMessageSent(sessionId: String?, messageId: String?) {
                        ToastUtils.show(R.string.zm_draft_tab_sent_message_478534, Toast.LENGTH_LONG)
                        draftsViewModel.deleteDraft(itemInfo.draftId, itemInfo.sessionId, itemInfo.threadId)
                        isSending = false
                    }

                    override fun onSendFailed(sessionId: String?, threadId: String?) {
                        swipeRefreshLayout?.isRefreshing = false
                        isSending = false
                    }
                })

                // The input fragment is placed in chat_input_fragment_layout.
                // commitAllowingStateLoss lets the commit go through even after the host's state
                // has been saved, where a plain commit would throw.
                val fm = getFragmentManagerByType(1)
                fm?.let{
                    val t: FragmentTransaction = it.beginTransaction()

                    t.replace(
                        R.id.chat_input_fragment_layout,
                        fragment,
                    )
                    t.commitAllowingStateLoss()
                }


                // The send is tracked as soon as the fragment transaction is set up, whatever the
                // send's outcome.
                DraftsTracker.trackSendNow(AppInfoProvider.getInstance())
            }

            ACTION_COPY -> {
                // The copied content comes back through the getCopyDraft observer, which fills the
                // clipboard.
                draftsViewModel.copyDraft(itemInfo.draftId)}

            ACTION_DELETE -> {
                // A single delete runs at once with no confirmation dialog, unlike the selection
                // and delete-all paths.
                draftsViewModel.deleteDraft(itemInfo.draftId, itemInfo.sessionId, itemInfo.threadId)
                DraftsTracker.trackDelete(AppInfoProvider.getInstance())
            }
            
            else -> {}
        }
    }


    //------------------------Sort------------------------------------

    private fun showSortMenu() {
        // Returns without a menu if the fragment is no longer attached to an activity.
        val activity = activity ?: return
        
        val actions = MenuListAdapter<MenuItemModel>(requireContext(), AppInfoProvider.getInstance())
        // Each row's action is its DraftSoftType value, which onSortOptionSelected turns back into
        // a DraftSoftType.
        actions.add(
            MenuItemModel(
                DraftsViewModel.DraftSoftType.MostRecent.value,
                getString(R.string.zm_draft_tab_sort_most_recent_478534)
            )
        )
        actions.add(
            MenuItemModel(
                DraftsViewModel.DraftSoftType.Oldest.value,
                getString(R.string.zm_draft_tab_sort_oldest_478534)
            )
        )
        actions.add(
            MenuItemModel(
                DraftsViewModel.DraftSoftType.AtoZ.value,
                getString(R.string.zm_draft_tab_sort_a_z_478534)
            )
        )
        actions.add(
            MenuItemModel(
                DraftsViewModel.DraftSoftType.ZtoA.value,
                getString(R.string.zm_draft_tab_sort_z_a_478534)
            )
        )

        // A tap on a row that getItem cannot find is ignored.
        PopupMenuFactory.builder(activity)
            .setAdapter(actions) { _, index -> actions.getItem(index)?.let { onSortOptionSelected(it.getAction()) } }
            .build()
            .show(getFragmentManagerByType(1))
    }

    private fun onSortOptionSelected(value: Int) {
        // The tapped row's DraftSoftType value, not its place, picks the sort order.
        draftsViewModel.setSortType(DraftsViewModel.DraftSoftType.fromValue(value))
    }

    //------------------------SelectDelete------------------------------
    /**
     * show a select delete menu
     */
    private fun showDeleteSelectMenu() {
        val activity = activity ?: return
        
        val actions = MenuListAdapter<MenuItemModel>(requireContext(), AppInfoProvider.getInstance())
        // The rows carry actions 0 and 1 in the order they are added, so the index-based switch in
        // onDeleteMenuItemSelected picks the same rows.
        actions.add(MenuItemModel(
            0,
            getString(R.string.zm_draft_tab_delete_select_drafts_478534),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_primary),
            R.drawable.zm_ic_draft_select
        ))
        
        actions.add(MenuItemModel(
            1,
            getString(R.string.zm_draft_tab_delete_delete_all_478534),
            ContextCompat.getColor(requireContext(), R.color.zm_v2_txt_desctructive),
            R.drawable.zm_ic_draft_delete
        ))

        PopupMenuFactory.builder(activity)
            .setAdapter(actions, { view, index -> onDeleteMenuItemSelected(view, index) })
            .build()
            .show(getFragmentManagerByType(1))
    }

    /**
     * Index 0 enters selection mode: the adapter switches to Edit, the selection bar appears and
     * the parent is told. Index 1 asks to confirm deleting all drafts. Both are tracked when
     * chosen, before anything is confirmed.
     */
    private fun onDeleteMenuItemSelected(view: View?, index: Int) {
        when (index) {
            0 -> {
                // select drafts
                draftsAdapter?.setMode(DraftsAdapter.Mode.Edit)
                selectionLayout?.visibility = View.VISIBLE
                EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.DELETE_SELECT_TO_PARENT))
                DraftsTracker.trackSelectDrafts(AppInfoProvider.getInstance())
            }
            1 -> {
                // delete all
                showDeleteAllConfirm()
                DraftsTracker.trackDeleteAll(AppInfoProvider.getInstance())
            }
            
            else -> {}
        }
    }

    /**
     * Reverses the three steps of entering selection mode. Runs after a confirmed selected delete
     * and on the parent's CANCEL_DELETE_SELECT event.
     */
    private fun exitDeleteMode() {
        draftsAdapter?.setMode(DraftsAdapter.Mode.Normal)
        selectionLayout?.visibility = View.GONE
        EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.CANCEL_DELETE_SELECT_TO_PARENT))
    }

    private fun setupAdapterListener() {
        // Set up adapter listener
        draftsAdapter?.setListener(object : DraftsAdapter.OnDraftItemListener {
            // Returning true consumes the long press; the view model decides which menu to show
            // through getDraftMenu.
            override fun onItemLongClick(itemInfo: DraftItemModel?): Boolean {
                draftsViewModel.onDraftLongClick(itemInfo?.draftId)
                return true
            }
            
            override fun onItemClick(itemInfo: DraftItemModel?) {
                draftsViewModel.openDraft(itemInfo?.draftId)
            }

            // Worked cases: 0 of 5 selected hides Delete and shows Select all, 2 of 5 shows the
            // Delete button with count 2 and Select all, and 5 of 5 shows Deselect all. 0 of 0
            // also shows Select all because of the selectedCount != 0 check.
            override fun onSelectionChanged(selectedCount: Int, totalCount: Int) {
                val deleteBtn = selectDeleteButton
                if (selectedCount == 0) {
                    deleteBtn?.visibility = View.GONE
                } else {
                    deleteBtn?.visibility = View.VISIBLE
                    selectDeleteButton?.setText(
                        getString(
                            R.string.zm_draft_tab_delete_delete_count_478534,
                            selectedCount
                        )
                    )
                }

                if (selectedCount != 0 && selectedCount == totalCount) {
                    selectAllButton?.setText(getString(R.string.zm_draft_tab_delete_deselect_all_478534))
                } else {
                    selectAllButton?.setText(getString(R.string.zm_draft_tab_delete_select_all_478534))
                }

                DraftsTracker.trackSelectionChanged(AppInfoProvider.getInstance())
            }
        })
    }

    private fun deleteSelectedDrafts() {
        // Leaves without a dialog only when the adapter itself is gone.
        val selectedItems = draftsAdapter?.getSelectedItems() ?: return

        // The dialog is hosted on the front activity and shows the selected count as a string.
        // Only the positive button deletes and leaves selection mode; cancelling keeps the current
        // selection.
        ConfirmDialogHelper.showConfirm(
            ZMActivity.getFrontActivity(),
            getString(R.string.zm_draft_tab_delete_delete_seleted_alert_title_478534),
            getString(
                R.string.zm_draft_tab_delete_delete_seleted_alert_478534,
                selectedItems.size.toString()
            ),
            R.string.zm_draft_tab_delete_delete_478534,
            R.string.zm_draft_tab_cancel_478534
        ) { _, _ ->
            draftsViewModel.deleteDrafts(selectedItems)
            exitDeleteMode()
        }

    }

    /**
     * Deletes every draft only after the user confirms; cancelling does nothing.
     */
    private fun showDeleteAllConfirm() {

        ConfirmDialogHelper.showConfirm(
            ZMActivity.getFrontActivity(),
            getString(R.string.zm_draft_tab_delete_delete_all_478534),
            getString(R.string.zm_draft_tab_delete_delete_all_alert_478534),
            R.string.zm_draft_tab_delete_delete_all_478534,
            R.string.zm_draft_tab_cancel_478534
        ) { _, _ -> draftsViewModel.deleteAllDrafts() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ZMDraftEvent) {
        // Each event is handled on the main thread because of ThreadMode.MAIN, so it is safe to
        // touch views here.
        when (event.eventType) {
            ZMDraftEvent.EventType.DELETE_SELECT -> showDeleteSelectMenu()
            ZMDraftEvent.EventType.CANCEL_DELETE_SELECT -> exitDeleteMode()
            ZMDraftEvent.EventType.SELECT_DRAFT_TAB -> {
                isDraftTabSelected = true
                // Show delete button only if not empty draft
                if (emptyDraftLayout?.visibility != View.VISIBLE) {
                    EventBus.getDefault().post(ZMDraftEvent(ZMDraftEvent.EventType.SHOW_DELETE_BUTTON))
                }
            }
            ZMDraftEvent.EventType.UNSELECT_DRAFT_TAB -> {
                isDraftTabSelected = false
            }
            else -> {}
        }
    }

    /**
     * The resumed check runs first. After it, a suspicious link opens the warning dialog unless
     * the per-user "FTE_SUSPICIOUS_LINK_REMIND" preference is true (false when absent). Deep links
     * go to the deep-link view model, and any other link opens as a URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenLinkEvent?) {
        // The event is ignored unless the fragment is added and resumed.
        if (!isAdded || !isResumed) {
            return
        }
        if (event == null || context == null) {
            return
        }
        // Without a messenger the link cannot be checked, so the event is dropped.
        val zoomMessenger = AppInfoProvider.getInstance().zoomMessenger ?: return
        
        val isSuspicious = zoomMessenger.isSuspiciousWhenOpenLink(event.link, event.sessionId)
        val shouldShowReminder = PreferenceUtil.readBooleanValue(
            PreferenceKeyHelper.buildUserKey("FTE_SUSPICIOUS_LINK_REMIND", AppInfoProvider.getInstance()),
            false
        )
        
        if (isSuspicious && !shouldShowReminder) {
            SuspiciousLinkDialogHelper.getInstance().show(
                childFragmentManager,
                event.sessionId,
                event.link
            )
        } else if (AppInfoProvider.getInstance().isDeepLink(event.link)) {
            deepLinkViewModel?.handleDeepLink(event.link)
        } else {
            UrlLauncher.openUrl(context, event.link)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DraftCallbackEvent) {
        // Types 2 and 6 update just the named draft; every other type reloads the whole list.
        when (event.type) {
            2, 6 -> {
                draftsViewModel.onDraftChanged(event.draftId)
            }
            else -> {
                draftsViewModel.refresh()
            }
        }
    }

    //----------------------Deeplink Handle----------------------------
    private fun setupDeepLinking() {
        // The factory gives the view model the shared DeepLinkRepository and the AppInfoProvider
        // instance.
        val repository = DeepLinkRepository.getInstance()
        val holder = AppInfoProvider.getInstance()
        val factory = DeepLinkViewModelFactory(repository, holder)
        deepLinkViewModel = ViewModelProvider(requireActivity(), factory)[DeepLinkViewModel::class.java]

        deepLinkViewModel?.let {
            // Wiring is skipped when the fragment has no context. The trailing lambda lets the
            // deep-link handling close this screen through dismiss().
            context?.setupDeepLinkHandling(
                it,
                viewLifecycleOwner,
                childFragmentManager,
                null,
                AppInfoProvider.getInstance()
            ) {
                dismiss()
            }
        }

        // Observe share link events
        deepLinkViewModel?.getShareLinkEvent()?.observe(viewLifecycleOwner) { result ->
            if (result == null || result.hasBeenHandled) return@observe

            // The dialog is shown only for content not yet consumed, so an event that was already
            // handled does not open the share dialog again.
            val messageEntity = result.getContentIfNotHandled() ?: return@observe
            val shareId = messageEntity.shareId
            val shareUrl = messageEntity.shareUrl

            // Hosted on the child fragment manager, so the dialog belongs to this fragment.
            IMWelcomeToZoomShareLinkFragment.newInstance(shareId, shareUrl)
                .show(childFragmentManager, "IMWelcomeToZoomShareLinkFragment")
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity is attached on each resume, and detached again in onPause and onStop.
        deepLinkViewModel?.attach(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        deepLinkViewModel?.detach()
    }

    /**
     * Closes the screen the same way open showed it: on tablets by routing a close action through
     * getFragmentManagerByType(1), which does nothing if that manager is null, and on phones by
     * finishing the fragment.
     */
    override fun dismiss() {
        if (ZmDeviceUtils.isTabletNew(
                activity
            )
        ) {
            val fm: FragmentManager? = getFragmentManagerByType(1)
            if (fm != null) {
                FragmentRouter.route("route_action", "fragment_route_close", fm, "tablet_chats_fragment_route")
            }
        } else {
            finishFragment(0)
        }
    }
}
