package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners of one kind of engine callbacks; the engine hands each callback to all of them. */
open class ListenerList<T : Any> {
    /**
     * dispatch walks a snapshot, so a listener may remove itself while it is called.
     */
    private val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        // A second add of the same listener is ignored.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }

    /** Hands a callback to each listener, as the engine does for each of its callbacks. */
    fun dispatch(call: (T) -> Unit) = listeners.forEach(call)
}
