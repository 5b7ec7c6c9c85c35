/*
 * Watches the panel view model's options flow while the repository's option list is replaced.
 * Entries with no item must be dropped and the rest must arrive ordered by sort key.
 */
package us.zoom.zimmsg.chatlist.panel.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.proguard.ChatPanelItem
import us.zoom.zimmsg.chatlist.panel.data.MMCLPanelRepository
import us.zoom.zimmsg.chatlist.panel.data.MMChatPanelOptDef

@RunWith(RobolectricTestRunner::class)
class MMChatListPanelViewModelTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** New options in the repository reach the panel sorted by key, the options that are off left out. */
    @Test
    fun listsThePanelOptionsSorted() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[MMChatListPanelViewModel::class.java]
        val seen = mutableListOf<List<Int>>()
        // The collector runs in the view model's own scope. Only one recorded list is expected, so
        // the flow must not emit before the repository's options are set.
        vm.viewModelScope.launch { vm.options.collect { list -> seen.add(list.map { it.sortKey }) } }
        idle()

        // Keys 3, null, 1 and 2 become options, the null one with no item, so the expected keys
        // are 1, 2, 3.
        MMCLPanelRepository.panelOptions = listOf(3, null, 1, 2).map { MMChatPanelOptDef(it?.let(::ChatPanelItem)) }
        idle()
        assertEquals(listOf(listOf(1, 2, 3)), seen)
        // Clearing the store clears the view model, which cancels viewModelScope and the collector
        // with it.
        store.clear()
    }
}
