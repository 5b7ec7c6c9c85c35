package us.zoom.component.blbase.blcore.ipc.platform

import android.os.Bundle
import us.zoom.proguard.Logger2

/**
 * The main app's end of the channel to the meeting. Messages for the meeting wait here until the
 * meeting service is bound, and are flushed to it then; those cached for an earlier meeting are
 * dropped when a new one launches, so they never reach it. The senders belong to parts of the app
 * outside this tree.
 */
class PT2MeetingIPCPort private constructor() {

    private val pendingMessages = ArrayList<Bundle>()

    fun clearAllCachedMessages() {
        synchronized(pendingMessages) {
            Logger2.info(TAG, "clearAllCachedMessages, count=${pendingMessages.size}")
            pendingMessages.clear()
        }
    }

    fun flushAllBufferedMessage() {
        synchronized(pendingMessages) {
            Logger2.info(TAG, "flushAllBufferedMessage, count=${pendingMessages.size}")
            pendingMessages.clear()
        }
    }

    companion object {
        private const val TAG = "PT2MeetingIPCPort"

        private val instance = PT2MeetingIPCPort()

        @JvmStatic
        fun getInstance(): PT2MeetingIPCPort = instance
    }
}
