/*
 * Shows the 3D avatar list on a video effects screen and turns user actions and view model events
 * into UI changes. onCreate gets the view model, then onViewCreated starts collecting the view
 * model's event flow and attaches an adapter built over the avatar repository. Taps, long presses
 * and remove taps on items go to the view model's use case, and a true result from the use case
 * calls refreshItems. Incoming events can refresh items, launch the customized avatar creation
 * activity, and show or dismiss the action bottom sheet.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.proguard.AvatarUiEvent
import us.zoom.proguard.ToastUtils
import us.zoom.videomeetings.R

class Zm3DAvatarFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "Zm3DAvatarFragment"
        private const val TIMEOUT_MS = 1000
    }

    private lateinit var viewModel: Zm3DAvatarViewModel

    /**
     * Runs three separate checks on each event, so one event can refresh items, launch creation
     * and show or dismiss the sheet all at once.
     */
    private class AvatarEventCollector(private val fragment: Zm3DAvatarFragment) :
        FlowCollector<AvatarUiEvent> {
        override suspend fun emit(value: AvatarUiEvent) {
            if (value.needRefresh()) {
                fragment.refreshItems()
            }
            if (value.shouldLaunchCreateAvatar()) {
                val onEndListener = value.onEndListener()
                val openMode = value.openMode()
                // Creation is skipped when the fragment is detached and has no context.
                fragment.context?.let {
                    ZmCreateCustomized3DAvatarActivity.launch(
                        it,
                        onEndListener,
                        openMode
                    )
                }
            }
            // Any event that does not ask for the sheet dismisses it, so the sheet stays open only
            // while later events keep asking for it.
            if (value.shouldShowBottomSheet()) {
                val actionState = value.actionState()
                fragment.activity?.supportFragmentManager?.let {
                    Zm3DAvatarBottomSheet.show(it, actionState)
                }
            } else {
                fragment.activity?.supportFragmentManager?.let {
                    Zm3DAvatarBottomSheet.dismiss(it)
                }
            }
        }
    }

    override fun getFragmentName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from the DI container's factory and is scoped to this fragment. It
        // must be set before onViewCreated, because both registerEvents and the adapter listener
        // read it.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getViewModelFactory()
        ).get(
            Zm3DAvatarViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        setupAdapter()
    }

    private fun setupAdapter() {
        val adapter = AvatarAdapter(
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getAvatarRepository()
        ).apply {
            setListener(object : AvatarAdapter.AvatarItemListener {
                override fun onItemClick(item: AvatarCategoryEvent) {
                    if (item.isAddButton()) {
                        // For the add button, the use case first checks whether the customized
                        // avatar limit is exceeded. If it is, onClickBtnAdd shows a toast instead
                        // of adding.
                        onClickBtnAdd(viewModel.avatarUseCase.isCustomizedAvatarCountExceeded(item))
                    } else {
                        onClickAvatarItem(item)
                    }
                }

                override fun onRemoveClick(item: AvatarCategoryEvent) {
                    onClickRemoveItem(item)
                }

                override fun onItemLongClick(item: AvatarCategoryEvent) {
                    onLongClickCustomizedAvatarItem(item)
                }
            })
        }
        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts with a new collector each time the view reaches RESUMED and is
            // cancelled below that state. The whole scope ends when the view is destroyed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect(AvatarEventCollector(this@Zm3DAvatarFragment))
            }
        }
    }

    private fun onClickAvatarItem(item: AvatarCategoryEvent) {
        ZMLog.d(TAG, "onClickAvatarItem() called, item=${item}")
        // Taps are ignored while the use case reports it is processing, so a second apply cannot
        // start during the first.
        if (viewModel.avatarUseCase.isProcessing()) {
            return
        }
        if (viewModel.avatarUseCase.applyAvatar(item)) {
            refreshItems()
        }

    }

    private fun onClickRemoveItem(item: AvatarCategoryEvent) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=$item")
        // Unlike apply and long press, removal is not gated on isProcessing. The list refreshes
        // only when removal reports success.
        if (viewModel.avatarUseCase.removeAvatar(item)) {
            refreshItems()
        }
    }

    private fun onClickBtnAdd(invalidCount: Boolean) {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        // When the limit is reached, the toast replaces the add attempt and onAddCustomizedAvatar
        // is never called.
        if (invalidCount) {
            ToastUtils.show(
                context?.getString(R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962),
                Toast.LENGTH_LONG
            )
            return
        }
        if (viewModel.avatarUseCase.onAddCustomizedAvatar()) {
            refreshItems()
        }
    }

    private fun onLongClickCustomizedAvatarItem(item: AvatarCategoryEvent) {
        ZMLog.d(TAG, "onLongClickCustomezedAvatarItem() called, item=$item")
        // Long presses are ignored while the use case is processing. Otherwise the view model is
        // asked to show the item's actions.
        if (viewModel.avatarUseCase.isProcessing()) {
            return
        }
        viewModel.showAvatarActions(item)
    }
}
