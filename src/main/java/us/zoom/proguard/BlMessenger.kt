package us.zoom.proguard

import android.content.Context
import android.util.SparseArray

/**
 * Routes messages to the business lines' services: a controller binds the service it connected
 * to under its business line type and unbinds it when the connection ends.
 */
class BlMessenger {

    private val services = SparseArray<IZmMeetingService>()

    fun bind(context: Context, businessLineType: Int, service: IZmMeetingService) {
        Logger2.info(TAG, "bind, type=$businessLineType")
        synchronized(services) { services.put(businessLineType, service) }
    }

    fun unbind(context: Context, businessLineType: Int) {
        Logger2.info(TAG, "unbind, type=$businessLineType")
        synchronized(services) { services.remove(businessLineType) }
    }

    companion object {
        private const val TAG = "BlMessenger"
    }
}
