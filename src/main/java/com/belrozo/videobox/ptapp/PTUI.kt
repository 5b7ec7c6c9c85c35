package com.belrozo.videobox.ptapp

import us.zoom.proguard.Logger2
import us.zoom.proguard.PTAppListener

/** Hands the PT app's events (which the engine reports) to the screens that listen. */
class PTUI private constructor() {

    private val listeners = ArrayList<PTAppListener>()

    fun addPTUIListener(listener: PTAppListener) {
        // A listener added twice is kept once, so it hears each event once.
        synchronized(listeners) { if (listener !in listeners) listeners.add(listener) }
    }

    fun removePTUIListener(listener: PTAppListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * Called by the engine for each of its events. A listener may remove itself while it handles
     * the event, so a copy of the list is walked.
     */
    fun dispatchPTAppEvent(eventType: Int, result: Long) {
        Logger2.info(TAG, "dispatchPTAppEvent %d %d", eventType, result)
        // Listeners run outside the lock, so one may add or remove listeners without a
        // ConcurrentModificationException. A listener removed during this dispatch still gets this
        // event.
        synchronized(listeners) { listeners.toList() }.forEach { it.onPTAppEvent(eventType, result) }
    }

    companion object {
        private const val TAG = "PTUI"

        /** The event that the engine sends once logout has completed. */
        const val PT_EVENT_ON_LOGOUT = 1

        private val instance = PTUI()

        @JvmStatic
        fun getInstance(): PTUI = instance
    }
}
