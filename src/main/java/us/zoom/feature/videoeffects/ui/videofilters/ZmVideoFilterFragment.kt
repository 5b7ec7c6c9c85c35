/*
 * Shows the video filter list on the video effects screen and applies the user's picks. onCreate
 * must run before the view is built, because both the click handler and the event collector read
 * the view model. Clicks go from the adapter to onClickVFItem. That method asks the use case
 * whether the filter clashes with an avatar, then selects it and refreshes on success. Signals
 * from the view model also trigger a refresh, but only while the view is resumed.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.VideoFilterItem
import us.zoom.videomeetings.R

class ZmVideoFilterFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVideoFilterFragment"
    }

    /**
     * Set in onCreate; because it is lateinit, reading it earlier throws.
     */
    private lateinit var viewModel: ZmVideoFilterViewModel

    override fun getFragmentName(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory from the DI container supplies the callback source, use case and emitter,
        // and scoping to this fragment keeps one view model across configuration changes.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getVideoFilterViewModelFactory()
        )[ZmVideoFilterViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val repository = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getVideoFilterRepository()
        val adapter = VideoFilterAdapter(repository)
        adapter.setListener(object : VideoFilterAdapter.OnItemClickListener {
            override fun onClick(item: VideoFilterItem) {
                onClickVFItem(item)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    private fun onClickVFItem(item: VideoFilterItem) {
        ZMLog.d(TAG, "onClickVFItem() called, item=$item")
        // An item that cannot be combined with an avatar shows a long toast and is not selected.
        if (viewModel.vfUseCase.isUnavailableWithAvatar(item)) {
            ToastUtils.show(
                context?.getString(R.string.zm_video_effects_toast_filter_unavailable_with_avatars_210764),
                Toast.LENGTH_LONG
            )
            return
        }
        val result = viewModel.vfUseCase.selectItem(item)
        // Only a successful selection triggers a refresh here; the view model's events cover
        // changes reported through its listeners.
        if (result) {
            refreshItems()
        }
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts when it returns, so
            // signals emitted while paused are missed because the shared flow keeps no replay.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect {
                    refreshItems()
                }
            }
        }
    }

}
