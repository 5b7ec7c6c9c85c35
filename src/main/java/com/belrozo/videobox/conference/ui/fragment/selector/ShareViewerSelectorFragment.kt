/*
 * Hosts a child fragment in a container and picks a normal-share or present-mode child from a
 * share type flow exposed by a viewer view model. When the view is created, it builds that view
 * model through a factory, gets a share source view model from the host activity, and attaches
 * both to the activity. It then starts two collectors tied to the view lifecycle. One swaps the
 * child fragment when the share type changes; the other asks the viewer view model to refresh
 * whenever the display share subscription flow emits.
 */
package com.belrozo.videobox.conference.ui.fragment.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.viewmodel.ShareViewerSelectorViewModelFactor
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.getShareSourceViewModel
import us.zoom.proguard.Logger
import us.zoom.proguard.NormalShareFragment
import us.zoom.proguard.ShareType
import us.zoom.proguard.ShareViewerViewModel
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.R

class ShareViewerSelectorFragment : Fragment() {
    companion object {
        private const val TAG = "ShareViewerSelectorFragment"

        fun newInstance(): ShareViewerSelectorFragment = ShareViewerSelectorFragment()
    }

    /**
     * Both view models stay null until onViewCreated, and every later use goes through safe calls.
     */
    private var viewModel: ShareViewerViewModel? = null
    private var shareSourceViewModel: ShareSourceViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.zm_fragment_present_selector_viewer_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment's ViewModelStore, so a recreated view reuses
        // the same instance instead of building a new one.
        viewModel = ViewModelProvider(this, ShareViewerSelectorViewModelFactor(requireActivity()))
            .get(ShareViewerViewModel::class.java)
        // If the fragment has no activity at this point, shareSourceViewModel stays null and the
        // refresh collector below collects nothing.
        shareSourceViewModel = activity?.let {
            it.getShareSourceViewModel().apply { attachToOwner(it) }
        }
        activity?.let {
            viewModel?.attach(it)
        }
        // The observers must start only after both view models are assigned, because the
        // collectors read them when they launch.
        initObservers()
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and starts again each time
            // it returns to STARTED; null share types are skipped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel?.shareTypeFlow()
                    ?.collect { shareType ->
                        if (shareType != null) {
                            switchNormalShareType(shareType)
                        }
                    }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The emitted value is ignored; each emission only triggers refresh on the viewer
                // view model.
                shareSourceViewModel?.getDisplayShareSubscriptionFlow()?.collect {
                    viewModel?.refresh()
                }
            }
        }

    }

    // Swaps the child fragment only when the shown one does not already match the share type.
    private fun switchNormalShareType(shareStatusType: ShareType) {
        Logger.e(TAG, "[switchNormalShareType] type:${shareStatusType}")
        val currentFragment = childFragmentManager.findFragmentById(R.id.chosenViewContainer)
        // For example, a Normal type while a NormalShareFragment is already shown yields null, so
        // no transaction runs; a later PresentMode type yields a new PresentModeFragment. Any
        // other type yields null and keeps the current child.
        val newFragment: Fragment? = when (shareStatusType) {
            is ShareType.Normal -> {
                if (currentFragment !is NormalShareFragment) {
                    NormalShareFragment.create()
                } else {
                    null
                }
            }

            is ShareType.PresentMode -> {
                if (currentFragment !is PresentModeFragment) {
                    PresentModeFragment.newInstance()
                } else {
                    null
                }
            }

            else -> null
        }

        newFragment?.let { fragment ->
            startSafeTransaction {
                // The replace call removes whatever child currently occupies the container before
                // adding the new one under TAG.
                replace(R.id.chosenViewContainer, fragment, TAG)
            }
        }
    }
}
