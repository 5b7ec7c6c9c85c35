package us.zoom.proguard

/** Reports a state that must not happen, without stopping the app: it is logged as an error. */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(message: String) {
        Logger2.e(TAG, message)
    }

    @JvmStatic
    fun report(t: Throwable) {
        // Only toString is logged, so the stack trace is not kept.
        Logger2.e(TAG, t.toString())
    }
}
