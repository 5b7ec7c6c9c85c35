package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of an event source. A copy-on-write list, so a listener may remove itself while
 * an event is handed on.
 */
open class ZmListenerList<T> {

    protected val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        // addIfAbsent: a listener registered twice still receives each event once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }
}
