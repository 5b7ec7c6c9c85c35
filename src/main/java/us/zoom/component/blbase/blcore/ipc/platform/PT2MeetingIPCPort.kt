package us.zoom.component.blbase.blcore.ipc.platform

import us.zoom.proguard.Logger2

/**
 * The main app's end of the channel to the meeting: messages for the meeting wait here until the
 * meeting service is bound, and those cached for an earlier meeting are dropped when a new one
 * launches. The senders belong to parts of the app outside this tree, so nothing waits here.
 */
class PT2MeetingIPCPort private constructor() {

    /**
     * Only logs: nothing is cached, so there is nothing to drop.
     */
    fun clearAllCachedMessages() {
        Logger2.info(TAG, "clearAllCachedMessages")
    }

    fun flushAllBufferedMessage() {
        Logger2.info(TAG, "flushAllBufferedMessage")
    }

    companion object {
        private const val TAG = "PT2MeetingIPCPort"

        /**
         * One port per process, created with the class.
         */
        private val instance = PT2MeetingIPCPort()

        @JvmStatic
        fun getInstance(): PT2MeetingIPCPort = instance
    }
}
