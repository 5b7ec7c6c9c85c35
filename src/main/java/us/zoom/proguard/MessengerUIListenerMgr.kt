package us.zoom.proguard

import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of the messenger's UI callbacks (blocked users, revoked messages). */
class MessengerUIListenerMgr {
    private val listeners = CopyOnWriteArrayList<SimpleZoomMessengerUIListener>()

    fun addListener(listener: SimpleZoomMessengerUIListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: SimpleZoomMessengerUIListener) {
        listeners.remove(listener)
    }
}
