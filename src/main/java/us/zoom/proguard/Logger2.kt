package us.zoom.proguard

import android.util.Log

/**
 * The app's logger. Every level takes a tag, a message that may hold `String.format` placeholders
 * for the trailing arguments, and optionally the throwable that caused it. [Logger] and
 * [us.zoom.core.helper.ZMLog] hand on to this one.
 */
object Logger2 {

    private const val TAG = "Logger2"

    /** The engine's native logger joins at meeting start; it writes the engine's own lines. */
    @JvmStatic
    fun attachLogger(logger: Any) {
        // Only logs that a logger joined; no lines are taken from it here.
        info(TAG, "attachLogger: %s", logger)
    }

    /**
     * log and info write at INFO, and d and debug at DEBUG; each pair does the same thing.
     */
    @JvmStatic fun log(tag: String, msg: String, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun d(tag: String, msg: String, vararg args: Any?) = write(Log.DEBUG, tag, null, msg, args)
    @JvmStatic fun debug(tag: String, msg: String, vararg args: Any?) = write(Log.DEBUG, tag, null, msg, args)
    @JvmStatic fun i(tag: String, msg: String, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun info(tag: String, msg: String, vararg args: Any?) = write(Log.INFO, tag, null, msg, args)
    @JvmStatic fun w(tag: String, msg: String, vararg args: Any?) = write(Log.WARN, tag, null, msg, args)
    @JvmStatic fun warn(tag: String, msg: String, vararg args: Any?) = write(Log.WARN, tag, null, msg, args)
    @JvmStatic fun warn(tag: String, t: Throwable?, msg: String, vararg args: Any?) = write(Log.WARN, tag, t, msg, args)
    @JvmStatic fun e(tag: String, msg: String, vararg args: Any?) = write(Log.ERROR, tag, null, msg, args)
    @JvmStatic fun e(tag: String, t: Throwable?, msg: String, vararg args: Any?) = write(Log.ERROR, tag, t, msg, args)
    /**
     * The only overload that takes a null message; it is logged as the text "null".
     */
    @JvmStatic fun error(tag: String, msg: String?, vararg args: Any?) = write(Log.ERROR, tag, null, msg, args)
    @JvmStatic fun error(tag: String, t: Throwable?, msg: String, vararg args: Any?) = write(Log.ERROR, tag, t, msg, args)

    /**
     * For example, ("%d of %d", 3, 5) gives "3 of 5". With arguments, a literal '%' must be
     * written "%%". The stack trace follows on a new line of the same entry.
     */
    private fun write(priority: Int, tag: String, t: Throwable?, msg: String?, args: Array<out Any?>) {
        // A message without arguments is logged as it is, so a literal '%' in it does no harm.
        val text = if (args.isEmpty() || msg == null) msg.toString() else String.format(msg, *args)
        Log.println(priority, tag, if (t == null) text else text + '\n' + Log.getStackTraceString(t))
    }
}
