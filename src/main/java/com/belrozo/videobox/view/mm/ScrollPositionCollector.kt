/*
 * Scrolls the reminders list smoothly to each position a flow emits.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollPositionCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) = fragment.emitPosition(value)

    private suspend fun MMRemindersFragment.emitPosition(pos: Int) {
        // Negative positions are dropped, e.g. -1 scrolls nowhere, so only non-negative indices
        // reach the RecyclerView.
        pos.takeIf { it >= 0 }?.let {
            binding.recyclerView.smoothScrollToPosition(it)
        }
    }
}
