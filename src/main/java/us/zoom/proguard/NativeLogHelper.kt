package us.zoom.proguard

import com.belrozo.cmmlib.Logger

/** Hooks the engine's native logger into the app, so that its lines are kept with the app's. */
object NativeLogHelper {
    private const val TAG = "NativeLogHelper"

    @Volatile
    private var logger: Logger? = null

    @JvmStatic
    fun attach(logger: Logger) {
        Logger2.info(TAG, "attach")
        this.logger = logger
    }
}
