/*
 * Holds the background use case and event emitter for the fragment and turns emitter callbacks
 * into refresh events. It registers itself with the emitter when created and unregisters in
 * onCleared, so it listens for its whole lifetime. onItemSelected emits a new object on uiEvents,
 * which the fragment collects. ViewModelFactory builds it from the dependencies it is given.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.AvatarStateEvent
import us.zoom.proguard.VideoFilterEventEmitter
import us.zoom.proguard.VideoFilterEventListener
import us.zoom.proguard.VirtualBackgroundUseCase

class ZmVirtualBackgroundViewModel(
    val vbUseCase: VirtualBackgroundUseCase,
    val emitter: VideoFilterEventEmitter
) : ViewModel(), VideoFilterEventListener {

    companion object {
        private const val TAG = "ZmVirtualBackgroundViewModel"
    }

    // Emits an event each time the background list should be refreshed
    private val _uiEvents = MutableSharedFlow<Any>()

    /**
     * A MutableSharedFlow built with no arguments has no replay or buffer, so an event emitted
     * while nothing is collecting, such as while the fragment is paused, is dropped.
     */
    val uiEvents: SharedFlow<Any> = _uiEvents

    private fun refreshUI() {
        // emit suspends, so it runs in viewModelScope, which is cancelled once the view model is
        // cleared.
        viewModelScope.launch { _uiEvents.emit(Any()) }
    }

    init {
        emitter.addListener(this)
    }

    override fun onCleared() {
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onItemSelected(item: AvatarStateEvent) {
        refreshUI()
    }

    class ViewModelFactory(
        val vbUseCase: VirtualBackgroundUseCase,
        val emitter: VideoFilterEventEmitter
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast returns this view model whatever modelClass is asked for.
            return ZmVirtualBackgroundViewModel(vbUseCase, emitter) as T
        }
    }
}
