/*
 * Takes the short level names the app calls and passes each call to Logger2 with the same tag,
 * message and arguments, so the output matches Logger2's own calls.
 */
package us.zoom.proguard

/** Short names of the app's log levels; each hands on to [Logger2]. */
object Logger {
    /**
     * A null tag is logged as an empty tag; log and logFormat both write at info level.
     */
    @JvmStatic fun log(tag: String?, msg: String, vararg args: Any?) = Logger2.log(tag.orEmpty(), msg, *args)
    @JvmStatic fun logFormat(tag: String?, format: String, vararg args: Any?) = Logger2.log(tag.orEmpty(), format, *args)
    @JvmStatic fun d(tag: String, msg: String, vararg args: Any?) = Logger2.d(tag, msg, *args)
    @JvmStatic fun i(tag: String, msg: String, vararg args: Any?) = Logger2.i(tag, msg, *args)
    @JvmStatic fun info(tag: String, msg: String, vararg args: Any?) = Logger2.info(tag, msg, *args)
    @JvmStatic fun e(tag: String, msg: String, vararg args: Any?) = Logger2.e(tag, msg, *args)
    /**
     * The throwable's stack trace is added below the message when it is not null.
     */
    @JvmStatic fun e(tag: String, t: Throwable?, msg: String, vararg args: Any?) = Logger2.e(tag, t, msg, *args)
    @JvmStatic fun error(tag: String, msg: String, vararg args: Any?) = Logger2.error(tag, msg, *args)
    @JvmStatic fun error(tag: String, t: Throwable?, msg: String, vararg args: Any?) = Logger2.error(tag, t, msg, *args)
}
