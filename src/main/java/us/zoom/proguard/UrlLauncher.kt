/*
 * Starts an ACTION_VIEW intent for the url in a new task. A null context or an empty url does
 * nothing, and a device with no app to handle the url is only logged.
 */
package us.zoom.proguard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens web links in the browser. */
object UrlLauncher {
    private const val TAG = "UrlLauncher"

    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        try {
            // FLAG_ACTIVITY_NEW_TASK lets callers pass an application context, as the
            // suspicious-link dialog does.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logger2.e(TAG, "no browser for $url")
        }
    }
}
