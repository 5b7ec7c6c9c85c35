package us.zoom.libtools.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

/** Clipboard copies. */
object ZmMimeTypeUtils {

    /**
     * Puts [text] on the clipboard under [label]; [html] (when given) and [intent] ride along, so
     * that the app can paste a richer copy. With [sensitive] the system keeps it out of its preview.
     */
    @JvmStatic
    fun copyToClipboard(context: Context?, label: String, text: String, html: String?, intent: Intent?, sensitive: Boolean) {
        // A null context or a missing clipboard service does nothing.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val item = ClipData.Item(text, html, intent, null)
        // The type says HTML only when html is given, so pasting apps know which form to take.
        val clip = ClipData(label, arrayOf(if (html != null) "text/html" else "text/plain"), item)
        // The same key as ClipDescription.EXTRA_IS_SENSITIVE.
        if (sensitive) clip.description.extras = android.os.PersistableBundle().apply { putBoolean("android.content.extra.IS_SENSITIVE", true) }
        clipboard.setPrimaryClip(clip)
    }
}
