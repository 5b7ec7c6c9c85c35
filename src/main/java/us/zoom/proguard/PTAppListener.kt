package us.zoom.proguard

/** Listens to the PT app's events, which [com.belrozo.videobox.ptapp.PTUI] hands out. */
interface PTAppListener {
    /** The messenger's local database has finished opening. */
    fun notifyIMDBInitEnded()

    fun onDataNetworkStatusChanged(connected: Boolean)

    fun onPTAppCustomEvent(eventType: Int, data: Long)

    /** An event of the PT app; [com.belrozo.videobox.ptapp.PTUI.PT_EVENT_ON_LOGOUT] when logout has completed. */
    fun onPTAppEvent(eventType: Int, result: Long)
}
