package us.zoom.proguard

import android.content.Context
import java.io.File

/** Puts the app's raw resources (the meeting sounds) into its files folder, where the engine reads them by name. */
object ResourceInstaller {
    private const val TAG = "ResourceInstaller"

    /**
     * Copies raw resource [resId] to files/[fileName]. A file recorded as [installed] that is
     * still there is kept as it is. Returns whether the file is in place.
     */
    @JvmStatic
    fun installRawResource(context: Context, resId: Int, fileName: String, installed: Boolean): Boolean {
        val file = File(context.filesDir, fileName)
        // Both must hold. A file recorded but since deleted, or present but not recorded, is
        // copied again.
        if (installed && file.exists()) {
            return true
        }
        // Copying overwrites the whole file. A failure is logged and gives false rather than
        // throwing.
        return try {
            context.resources.openRawResource(resId).use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            true
        } catch (e: Exception) {
            Logger2.error(TAG, e, "installRawResource failed, fileName=$fileName")
            false
        }
    }
}
