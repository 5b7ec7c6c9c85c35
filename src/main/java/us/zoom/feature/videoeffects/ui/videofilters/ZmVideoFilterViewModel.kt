/*
 * Turns video filter callbacks into a stream of refresh signals for the fragment. It registers
 * with the callback source and the event emitter on creation and unregisters both in onCleared.
 * Selection, deselection and handled downloads each emit a bare signal on events. The signal
 * carries no data, so collectors can only refresh.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.VideoEffectsCallbackListener
import us.zoom.proguard.VideoEffectsCallbackSource
import us.zoom.proguard.VideoFilterEventEmitter
import us.zoom.proguard.VideoFilterEventListener
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterUseCase

class ZmVideoFilterViewModel(
    val callbackDataSource: VideoEffectsCallbackSource,
    val vfUseCase: VideoFilterUseCase,
    val emitter: VideoFilterEventEmitter
) : ViewModel(), VideoEffectsCallbackListener, VideoFilterEventListener {

    companion object {
        private const val TAG = "ZmVideoFilterViewModel"
    }

    class ViewModelFactory(
        val callbackDataSource: VideoEffectsCallbackSource,
        val vfUseCase: VideoFilterUseCase,
        val emitter: VideoFilterEventEmitter
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not consulted; the fragment asks for ZmVideoFilterViewModel, which matches
         * the instance built here.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ZmVideoFilterViewModel(callbackDataSource, vfUseCase, emitter) as T
        }
    }

    /**
     * With no replay and no buffer, emit returns at once when nobody collects and otherwise
     * suspends until collectors take the signal.
     */
    private val _events = MutableSharedFlow<Any>()
    val events: SharedFlow<Any> = _events

    private fun refreshUI() {
        // emit can suspend, so it runs in a coroutine tied to the view model that is cancelled
        // once it is cleared.
        viewModelScope.launch {
            _events.emit(Any())
        }
    }

    init {
        callbackDataSource.addListener(this)
        emitter.addListener(this)
    }

    override fun onCleared() {
        callbackDataSource.removeListener(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onVfItemSelected(item: VideoFilterItem) {
        refreshUI()
    }

    override fun onVfItemDeselected(item: VideoFilterItem) {
        refreshUI()
    }

    override fun onFaceMakeupDataDownloaded(
        result: Boolean,
        type: Int,
        index: Int,
        category: Int
    ) {
        // Only callbacks whose category is 1 are handled; any other category is ignored without a
        // refresh.
        if (category == 1) {
            ZMLog.d(
                TAG,
                "onFaceMakeupDataDownloaded() called with: result = [$result]" +
                        ", type = [$type], index = [$index], category = [$category]"
            )
            // A failed download still refreshes the list, but only a success passes the (type,
            // index) pair to the use case.
            if (result) {
                vfUseCase.onItemDownloaded(type, index)
            }
            refreshUI()
        }
    }
}
