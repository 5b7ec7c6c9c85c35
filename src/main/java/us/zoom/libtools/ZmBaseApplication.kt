package us.zoom.libtools

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

/** The application's context for code that has none of its own; null before the application is created. */
object ZmBaseApplication {
    /**
     * Lets Java callers use ZmBaseApplication.getAppContext() without going through INSTANCE.
     */
    @JvmStatic
    fun getAppContext(): Context? = VideoBoxApplication.getGlobalContext()
}
