// Stand-in for the native meeting engine's SDK entry. It hands out the stand-in mainboard and
// message dispatcher; every other call does nothing. It computes nothing of the engine's.
package us.zoom.proguard

import com.belrozo.videobox.mainboard.Mainboard

object MeetingSdk {
    private val mainboard = Mainboard()
    private val messageDispatcher = MessageDispatcher()

    fun initialize() {}

    fun setInitType(type: Int) {}

    fun getMainboard(): Mainboard = mainboard

    fun getMessageDispatcher(): MessageDispatcher = messageDispatcher

    fun addNativeCallbacks(callbacks: NativeCallbacks) {}

    fun removeNativeCallbacks(callbacks: NativeCallbacks) {}

    fun release() {}

    /** The engine's idle-message pump; the stand-in has no messages. */
    class MessageDispatcher {
        fun dispatchIdleMessage() {}
    }
}
