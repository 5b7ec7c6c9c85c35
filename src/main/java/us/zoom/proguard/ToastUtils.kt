/*
 * Both overloads end in the String one, which shows nothing for null or empty text.
 */
package us.zoom.proguard

import android.widget.Toast
import androidx.annotation.StringRes
import com.belrozo.videobox.VideoBoxApplication

/** Toasts on the application's context; the duration is [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]. */
object ToastUtils {

    @JvmStatic
    fun show(message: String?, duration: Int) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(VideoBoxApplication.getNonNullInstance(), message, duration).show()
    }

    @JvmStatic
    fun show(@StringRes resId: Int, duration: Int) {
        // The resource is resolved on the application context, so an empty string resource also
        // shows no toast.
        show(VideoBoxApplication.getNonNullInstance().getString(resId), duration)
    }
}
