package us.zoom.proguard

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread later, for code that may be on any thread (a finaliser, a worker). */
object ThreadHelper {
    /**
     * Bound to the main looper, so whichever thread posts first does not matter.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
