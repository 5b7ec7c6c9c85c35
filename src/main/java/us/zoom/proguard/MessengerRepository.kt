package us.zoom.proguard

import com.belrozo.videobox.ptapp.mm.ZoomMessenger

/** The messenger the chat repositories read through. */
class MessengerRepository(private val holder: ZoomMessengerHolder) {
    fun getZoomMessenger(): ZoomMessenger? = holder.getZoomMessenger()

    /**
     * Also false while there is no messenger.
     */
    fun isConnectionGood(): Boolean = getZoomMessenger()?.isConnectionGood == true
}
