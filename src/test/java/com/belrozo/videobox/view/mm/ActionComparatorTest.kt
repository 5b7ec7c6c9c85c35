package com.belrozo.videobox.view.mm

import org.junit.Assert.assertEquals
import org.junit.Test
import us.zoom.proguard.ActionItem

class ActionComparatorTest {

    /** Actions are listed by their code, lowest first. */
    @Test
    fun sortsActionsByCode() {
        // 3, 1, 2 starts out of order, so the comparator must reorder it.
        val sorted = listOf(3, 1, 2).map(::ActionItem).sortedWith(Comparator(ActionComparator))
        assertEquals(listOf(1, 2, 3), sorted.map { it.action })
    }
}
