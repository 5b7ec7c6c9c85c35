/*
 * Reads and writes booleans in one private preferences file, reached through the application
 * instance on each call.
 */
package us.zoom.libtools.storage

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

/** The app's own settings, in one shared-preferences file. */
object PreferenceUtil {
    private const val FILE = "zm_preferences"

    private fun prefs() = VideoBoxApplication.getNonNullInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun readBooleanValue(key: String, defaultValue: Boolean): Boolean = prefs().getBoolean(key, defaultValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    @JvmStatic
    fun saveBooleanValue(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()
}
