package us.zoom.proguard

import android.content.Context

/**
 * Routes messages to the business lines' services: a controller binds the service it connected
 * to under its business line type and unbinds it when the connection ends. The senders of those
 * messages are parts of the app outside this tree, so the binding is only logged.
 */
class BlMessenger {

    /**
     * Called once a controller's service is connected; only the type is logged.
     */
    fun bind(context: Context, businessLineType: Int, service: IZmMeetingService) {
        Logger2.info(TAG, "bind, type=$businessLineType")
    }

    /**
     * The counterpart of bind, for when that type's connection ends.
     */
    fun unbind(context: Context, businessLineType: Int) {
        Logger2.info(TAG, "unbind, type=$businessLineType")
    }

    companion object {
        private const val TAG = "BlMessenger"
    }
}
