/*
 * Keeps a sorted list of chat panel items in step with the panel repository. An observer on the
 * repository's LiveData calls loadOptList on each change, and loadOptList emits the current option
 * list into a shared flow. The observer is registered at construction and removed in onCleared.
 */
package us.zoom.zimmsg.chatlist.panel.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatPanelItem
import us.zoom.zimmsg.chatlist.panel.data.MMCLPanelRepository
import us.zoom.zimmsg.chatlist.panel.data.MMChatPanelOptDef

class MMChatListPanelViewModel : ViewModel() {

    companion object {
        private const val TAG = "MMChatListPanelViewModel"
    }

    /**
     * There is no replay, so a list emitted while nobody collects options is lost, and a late
     * collector sees nothing until the next emission.
     */
    private val optionsFlow = MutableSharedFlow<List<MMChatPanelOptDef>>()

    /**
     * Options whose item is null are dropped and the rest are sorted ascending by sortKey, so keys
     * 3 and 1 come out as 1, 3.
     */
    val options: Flow<List<ChatPanelItem>> = optionsFlow.map { list ->
        val options = list.mapNotNull {
            it.item
        }
        options.sortedWith(PanelItemComparator())
    }

    private val repoObserver = RepoObserver()

    init {
        viewModelScope.launch {
            MMCLPanelRepository.liveData.observeForever(repoObserver)
        }
    }

    fun loadOptList() {
        viewModelScope.launch {
            val optList = MMCLPanelRepository.panelOptions
            optionsFlow.emit(optList)
        }
    }

    private inner class RepoObserver : Observer<Unit> {
        override fun onChanged(t: Unit) {
            loadOptList()
        }
    }

    private class PanelItemComparator : Comparator<ChatPanelItem> {
        override fun compare(o1: ChatPanelItem, o2: ChatPanelItem): Int {
            return compareValues(o1.sortKey, o2.sortKey)
        }
    }

    override fun onCleared() {
        // Without this removal, the repository's LiveData would keep this view model reachable
        // after it is cleared.
        MMCLPanelRepository.liveData.removeObserver(repoObserver)
    }
}
