package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

/**
 * The business lines' settings, in one preferences file of the app. Among them is whether a line
 * runs in its own process ([isNewProcess]); without that setting it runs in the app's process.
 */
class BlUtils {

    /** Whether the business line of this type runs in its own process, as the settings select. */
    fun isNewProcess(businessLineType: Int): Boolean =
        prefs(VideoBoxApplication.getNonNullInstance())
            .getString(KEY_NEW_PROCESS_PREFIX + businessLineType, null)
            .toBoolean()

    /**
     * apply writes in the background, but reads made right after it already see the new value.
     */
    fun putSetting(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    fun removeSetting(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    /**
     * MODE_PRIVATE keeps the file to this app. isNewProcess reads a "true" in any case as true;
     * any other value, or none, as false.
     */
    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "business_line_settings"

        /** Followed by the business line type; the value "true" selects the line's own process. */
        const val KEY_NEW_PROCESS_PREFIX = "new_process_"
    }
}
