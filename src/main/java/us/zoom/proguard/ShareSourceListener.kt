package us.zoom.proguard

/** Told when the shares of the meeting change. */
interface ShareSourceListener {
    /** The share saved as the screen's displayed one changed. */
    fun onShareSourceChanged(subscription: ShareSourceSelection?)

    /**
     * ShareSourceRepository calls this before onShareSourceRequiredAutoChanged for each listener,
     * with the list in start order.
     */
    fun onShareSourceListChanged(list: ShareSourceSubscriptionList?)

    /** The share that should be displayed without the user choosing changed. */
    fun onShareSourceRequiredAutoChanged(change: ShareSourceSelection?)
}

/** Takes [ShareSourceListener]s. */
interface ShareSourceCallback {
    /**
     * Registering one listener twice keeps a single entry in the repository.
     */
    fun registerShareSourceListener(listener: ShareSourceListener)

    fun unregisterShareSourceListener(listener: ShareSourceListener)
}

/** A connection that tells other parts of the meeting about the shown share; unbound when its view model goes. */
interface ShareSourceCommunicatorService {
    fun unbind()
}
