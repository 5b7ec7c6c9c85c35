package com.belrozo.videobox.view.sip.voicemail.encryption

import java.util.concurrent.CopyOnWriteArrayList

/** Reaches every open review page at once, whatever activity or container holds it. */
object ZMEncryptDataGlobalHandler {

    fun interface Listener {
        fun onGlobalFinishEvent(eventType: GlobalFinishEventType)
    }

    /**
     * Copy-on-write, so a listener may remove itself while an event is being sent.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    /** How many update-alert pages are open (the review pages report it; the part that raises the alert is not in the tree). */
    private var updateAlertPages = 0

    fun addListener(listener: Listener) {
        // Adding the same listener twice keeps one entry, so each event reaches it once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun sendFinishEvent(eventType: GlobalFinishEventType) {
        listeners.forEach { it.onGlobalFinishEvent(eventType) }
    }

    @Synchronized
    fun setUpdateAlertShowing(showing: Boolean) {
        // Never drops below 0: a hide without a matching show leaves the count at 0.
        updateAlertPages = if (showing) updateAlertPages + 1 else maxOf(0, updateAlertPages - 1)
    }
}
