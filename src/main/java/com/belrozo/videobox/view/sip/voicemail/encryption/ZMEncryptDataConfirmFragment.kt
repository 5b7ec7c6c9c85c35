/*
 * Shows a list of voicemail encryption identity items that the user can select, under a top bar
 * that is chosen by the page type passed in the fragment's arguments. It also turns view-model
 * events into dialogs, further pages or closing this page. The companion helpers open the page in
 * three ways: as a separate activity, in a container fragment, or in a parent's container, and
 * each does nothing unless the web sign-on check passes. onCreate reads the page type, and
 * onViewCreated builds the top bar and the adapter before initViewModel subscribes to the
 * LiveData, because the observers write to the adapter. The global handler listener is added in
 * onViewCreated and removed in onDestroyView, and the checked items are kept in selectItems, whose
 * size is shown as the top bar's count.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.BaseFragment
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.DialogHelper
import us.zoom.proguard.EncryptVoicemailBaseItem
import us.zoom.proguard.EncryptVoicemailIdentityItem
import us.zoom.proguard.LegacyTopBar
import us.zoom.proguard.ReservedTopBar
import us.zoom.proguard.SelectionTopBar
import us.zoom.proguard.UpdateAlertHelper
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Listens to the global handler so that pages of certain types close together when a finish event
 * is broadcast.
 */
class ZMEncryptDataConfirmFragment : BaseFragment(), SimpleActivity.Listener, ZMEncryptDataGlobalHandler.Listener {

    companion object {
        private const val TAG = "PBXEncryptVoicemailConfirmFragment"

        private const val ARG_PAGE_TYPE = "arg_page_type"

        /**
         * Opens the page as a separate activity from a fragment, and the final argument is true
         * only for UpdateAlert pages.
         */
        @JvmStatic
        fun showInFragment(parentFragment: Fragment, type: PageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, type)
            SimpleActivity.showFromFragment(
                parentFragment,
                ZMEncryptDataConfirmFragment::class.java.name,
                args,
                0,
                type is PageType.UpdateAlert
            )
        }

        /**
         * Whether back is allowed comes from the page type and is passed to the container, which
         * matches what shouldBlockBack reports later.
         */
        @JvmStatic
        fun showInManager(manager: FragmentManager?, type: PageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn()) {
                return
            }
            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, type)
            ContainerFragment.show(manager, ZMEncryptDataConfirmFragment::class.java.name, args, type.isBackEnabled())
        }

        @JvmStatic
        fun showInActivity(zmActivity: ZMActivity, type: PageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            val args = Bundle()
            args.putParcelable(ARG_PAGE_TYPE, type)
            SimpleActivity.showFromActivity(zmActivity, ZMEncryptDataConfirmFragment::class.java.name,
                args, 0, type is PageType.UpdateAlert
            )
        }

        /**
         * If the parent already sits inside a ContainerFragment, the new page is added to that
         * same container. Otherwise a BaseFragment parent falls back to showInManager, and any
         * other kind of parent shows nothing.
         */
        @JvmStatic
        fun showInParent(parentFragment: Fragment, type: PageType) {
            if (!ZmPTApp.getInstance().loginApp.isWebSignedOn) {
                return
            }
            val grandFragment = parentFragment.parentFragment
            if (grandFragment is ContainerFragment) {
                val fragment = ZMEncryptDataConfirmFragment()
                fragment.arguments = Bundle().apply {
                    putParcelable(ARG_PAGE_TYPE, type)
                }
                grandFragment.addFragment(fragment, type.isBackEnabled())
            } else if (parentFragment is BaseFragment) {
                showInManager(parentFragment.getFragmentManagerByType(2), type)
            }
        }
    }

    private val viewModel: EncryptDataViewModel by viewModels()

    private lateinit var topBarContainer: ViewGroup
    private lateinit var rvEncryptInfoList: RecyclerView
    private var topBar: SelectionTopBar? = null

    /**
     * Holds the checked items in the order they were checked, and its size is the count that the
     * top bar shows.
     */
    private val selectItems = ArrayList<EncryptVoicemailIdentityItem>()

    private lateinit var adapter: ZMEncryptDataAdapter

    /**
     * Assigned in onCreate from the arguments, and read by every later lifecycle step and event
     * handler.
     */
    private lateinit var pageType: PageType

    /**
     * Must run after the adapter is created in onViewCreated, because the observers below call
     * methods on the adapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViewModel() {
        viewModel.initPageType(pageType)
        viewModel.itemList.observe(viewLifecycleOwner, this::updateList)
        // While a request is in progress, the adapter is disabled so that the selection cannot
        // change under it.
        viewModel.isRequesting.observe(viewLifecycleOwner) { isRequesting ->
            adapter.enabled = !isRequesting
        }
        viewModel.dialogEvent.observe(viewLifecycleOwner) {
            // A null content is skipped, so no dialog is shown for it.
            val (title, message) = it.getContentIfNotHandled() ?: return@observe
            showDialog(title, message)
        }
        viewModel.pageEvent.observe(viewLifecycleOwner) {
            val pageEvent = it.getContentIfNotHandled()
            if (pageEvent is PageEvent.Open) {
                // Only Activity, RevokeRequest and UpdateAlert pages lead to the DataLost page,
                // and Open events on any other page type are ignored.
                val fromType = when (pageType) {
                    is PageType.Activity -> DataLostFromType.ACTIVITY
                    is PageType.RevokeRequest, is PageType.UpdateAlert -> DataLostFromType.REVIEW
                    else -> return@observe
                }
                // The DataLost page receives the selected names together with the view model's
                // dataLostInfo.
                val dataLostType = PageType.DataLost(getSelectedNames(), viewModel.dataLostInfo, fromType)
                if (ZmDeviceUtils.isTabletNew()) {
                    showInParent(this@ZMEncryptDataConfirmFragment, dataLostType)
                } else {
                    showInFragment(this@ZMEncryptDataConfirmFragment, dataLostType)
                }
            } else if (pageEvent is PageEvent.Close) {
                finishSelf()
            } else if (pageEvent is PageEvent.Dialog) {
                if (ZmDeviceUtils.isTabletNew()) {
                    EncryptDataDialogFragment.showAsChild(this@ZMEncryptDataConfirmFragment, pageEvent.title, pageEvent.content)
                } else {
                    EncryptDataDialogFragment.showAsActivity(this@ZMEncryptDataConfirmFragment, pageEvent.title, pageEvent.content)
                }
            } else if (pageEvent is PageEvent.Alert) {
                val fromType = pageEvent.fromType
                // 如果是撤回，Alert 需要重新打开页面
                if (fromType == UpdateAlertFromType.REVOKE) {
                    // Broadcasts FINISH_REVIEW first, so that open UpdateAlert and RevokeRequest
                    // pages close through onGlobalFinishEvent before the new alert page opens.
                    ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
                    val alertType = PageType.UpdateAlert(-1L, UpdateAlertHelper.getCurrentAlert(), fromType)
                    if (ZmDeviceUtils.isTabletNew()) {
                        showInParent(this@ZMEncryptDataConfirmFragment, alertType)
                    } else {
                        showInFragment(this@ZMEncryptDataConfirmFragment, alertType)
                    }
                }
            }
        }
    }

    /**
     * Only UpdateAlert pages report their state to the global handler: true is set in onCreate and
     * false in onDestroy.
     */
    private fun updateGlobalHandler(enable: Boolean) {
        if (pageType is PageType.UpdateAlert) {
            ZMEncryptDataGlobalHandler.setUpdateAlertShowing(enable)
        }
    }

    private fun addTopBar(topBarContainer: ViewGroup) {
        val context = context ?: return
        // The when covers every page type, and an Empty page gets a plain View that has no
        // selection count.
        val view = when (val type = pageType) {
            is PageType.Empty -> View(context)
            is PageType.FirstSignIn -> FirstSignInTopBar(context, this, viewModel)
            is PageType.UpdateAlert -> UpdateAlertTopBar(context, this, viewModel)
            is PageType.Share -> ShareTopBar(context, this, viewModel)
            is PageType.RevokeRequest -> RevokeTopBar(context, this, viewModel)
            is PageType.Activity -> ActivityTopBar(context, this, viewModel)
            is PageType.Legacy -> LegacyTopBar(context, this, viewModel)
            is PageType.Reserved -> ReservedTopBar(context, this, viewModel)
            is PageType.DataLost -> DataLostTopBar(context, this, viewModel, type.dataLostInfo)
        }
        topBarContainer.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ))
        // Only a SelectionTopBar is kept in topBar, so count updates on other top bars are skipped
        // through the null-safe calls.
        if (view is SelectionTopBar) {
            topBar = view
            // Seeds the count from selectItems, which survives view recreation, so the new top bar
            // matches the current selection.
            view.updateSelectedCount(selectItems.size)
        }
    }

    /**
     * Called by the adapter whenever an item is checked or unchecked, and the count in the top bar
     * follows the list size after each change.
     */
    private fun onSelectionChanged(item: EncryptVoicemailIdentityItem, selected: Boolean) {
        if (selected) {
            selectItems.add(item)
        } else {
            selectItems.remove(item)
        }
        topBar?.updateSelectedCount(selectItems.size)
    }

    /**
     * The dialog is shown only when the host is a ZMActivity, and pressing its button closes the
     * page with finishAll set to true.
     */
    private fun showDialog(title: String, message: String) {
        val activity = activity ?: return
        if (activity !is ZMActivity) {
            return
        }
        DialogHelper.showAlertDialog(
            activity,
            title,
            message,
            R.string.zm_encrypt_data_okay_386885,
            false,
        ) { _, _ ->
            finishSelf()
        }
    }

    /**
     * Replacing the data resets the selection, and the top bar's count with it, since old selected
     * items may no longer be in the list.
     */
    private fun updateList(list: List<EncryptVoicemailBaseItem>) {
        selectItems.clear()
        topBar?.updateSelectedCount(0)
        adapter.setData(list)
        // The whole list is replaced at once, so the adapter redraws every row.
        adapter.notifyDataSetChanged()
    }

    /**
     * Drops null and empty names but keeps the selection order. For example, names "A", null and
     * "" give the list ["A"].
     */
    fun getSelectedNames(): List<String> {
        return selectItems.mapNotNull { it.name }.filter { it.isNotEmpty() }
    }

    /**
     * Back is blocked exactly when the page type does not allow it.
     */
    override fun shouldBlockBack(): Boolean {
        return !pageType.isBackEnabled()
    }

    override fun onKeyboardClosed() {
    }

    override fun onKeyboardOpen() {
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

    override fun isSwipeDisabled(): Boolean {
        return false
    }

    fun finishSelf(finishAll: Boolean = true) {
        // On phones nothing is left to finish once the hosting activity is finishing
        if (ZmDeviceUtils.isTabletNew(context).not()) {
            val activity = activity
            if (activity != null && activity.isFinishing) {
                return
            }
        }
        // This is reached on tablets, or on phones while the activity is still running. Callers
        // inside the page use the default true, while global events and sign-out checks pass
        // false.
        finishFragment(finishAll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a page type, the page cannot pick its top bar or its behaviour, so it closes at
        // once.
        val type = arguments?.getParcelable<PageType>(ARG_PAGE_TYPE)
        if (type == null) {
            ZMLog.e(TAG, "page type is null.")
            finishSelf()
            return
        }
        pageType = type
        // Marks an UpdateAlert page as showing for as long as the fragment exists.
        updateGlobalHandler(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_encrypt_data_confirm,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so that it pairs with the set in
        // onCreate.
        updateGlobalHandler(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so global events reach only a page that has a
        // live view.
        ZMEncryptDataGlobalHandler.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no context, setup stops before any view, adapter or listener is created.
        val context = context ?: return

        topBarContainer = view.findViewById(R.id.topBarContainer)
        rvEncryptInfoList = view.findViewById(R.id.rvEncryptInfoList)

        addTopBar(topBarContainer)

        adapter = ZMEncryptDataAdapter(context)
        // Checkbox changes in the list flow into onSelectionChanged, which updates selectItems and
        // the top bar.
        adapter.itemCheckListener = this::onSelectionChanged
        rvEncryptInfoList.adapter = adapter

        rvEncryptInfoList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        initViewModel()

        ZMEncryptDataGlobalHandler.addListener(this)

        // Sign-on may have ended before the view was built. In that case only this page is closed,
        // with finishAll set to false.
        if (ZmPTApp.getInstance().loginApp.isWebSignedOn().not()) {
            finishSelf(false)
        }
    }

    /**
     * FINISH_REVIEW closes only UpdateAlert and RevokeRequest pages, FINISH_ACTIVITY closes only
     * Activity pages, and FINISH_ALL closes every page. For example, a Share page returns early on
     * FINISH_REVIEW, and any event not listed is ignored.
     */
    override fun onGlobalFinishEvent(eventType: GlobalFinishEventType) {
        when (eventType) {
            GlobalFinishEventType.FINISH_REVIEW -> {
                if (pageType !is PageType.UpdateAlert && pageType !is PageType.RevokeRequest) {
                    return
                }
            }
            GlobalFinishEventType.FINISH_ACTIVITY -> {
                if (pageType !is PageType.Activity) {
                    return
                }
            }
            GlobalFinishEventType.FINISH_ALL -> {}
            else -> return
        }
        finishSelf(false)
    }

}
