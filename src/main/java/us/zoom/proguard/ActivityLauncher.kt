package us.zoom.proguard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Starts activities for code that only has a context; a start the system refuses is logged. */
object ActivityLauncher {
    private const val TAG = "ActivityLauncher"

    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(TAG, e, "startActivity failed, intent=$intent")
        }
    }
}
