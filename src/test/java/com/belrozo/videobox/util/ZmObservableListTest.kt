/*
 * Checks which callbacks ZmObservableList sends its observers and in what order. A Recorder writes
 * each call as a string, so every change reads as its event followed by "size".
 */
package com.belrozo.videobox.util

import org.junit.Assert.assertEquals
import org.junit.Test
import us.zoom.proguard.ListObserver

class ZmObservableListTest {

    private class Recorder : ListObserver<String> {
        val events = mutableListOf<String>()
        override fun onAdded(element: String) { events += "added $element" }
        override fun onAdded(elements: Collection<String>) { events += "added $elements" }
        override fun onRemoved(element: String) { events += "removed $element" }
        override fun onRemoved(elements: List<String>) { events += "removed $elements" }
        override fun onClear() { events += "cleared" }
        override fun onSizeChanged() { events += "size" }
    }

    /** Observers hear of each add, remove and clear; a change that changes nothing is not told. */
    @Test
    fun notifiesObserversOfAddsRemovesAndClears() {
        val list = ZmObservableList<String>()
        val recorder = Recorder()
        list.addObserver(recorder)
        list.add("a")
        list.addAll(listOf("b", "c", "d"))
        // The empty addAll, the remove of the absent "zz" and that element's part in removeAll add
        // no events. removeAll reports only [c], and retainAll on [a, d] reports the dropped [d].
        list.addAll(emptyList())
        list.remove("b")
        list.remove("zz")
        list.removeAll(listOf("c", "zz"))
        list.retainAll(listOf("a"))
        list.removeAt(0)
        list.clear()
        assertEquals(
            listOf(
                "added a", "size", "added [b, c, d]", "size", "removed b", "size", "removed [c]", "size",
                "removed [d]", "size", "removed a", "size", "cleared", "size",
            ),
            recorder.events
        )
        list.removeObserver(recorder)
        list.add("e")
        // The count is still 14 after removeObserver, so "e" reached no one.
        assertEquals(14, recorder.events.size)
    }
}
