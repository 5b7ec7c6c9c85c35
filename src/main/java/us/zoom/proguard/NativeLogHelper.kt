package us.zoom.proguard

import com.belrozo.cmmlib.Logger

/**
 * Hooks the engine's native logger into the app, so that its lines are kept with the app's. The
 * engine is not in this tree, so the hook is only logged.
 */
object NativeLogHelper {
    private const val TAG = "NativeLogHelper"

    @JvmStatic
    fun attach(logger: Logger) {
        // The logger is neither kept nor called.
        Logger2.info(TAG, "attach")
    }
}
