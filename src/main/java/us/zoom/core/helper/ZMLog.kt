package us.zoom.core.helper

import us.zoom.proguard.Logger2

/** The core library's log calls; each hands on to [Logger2]. The throwable may come before or after the message. */
object ZMLog {
    @JvmStatic fun d(tag: String, msg: String, vararg args: Any?) = Logger2.d(tag, msg, *args)
    @JvmStatic fun i(tag: String, msg: String, vararg args: Any?) = Logger2.i(tag, msg, *args)
    @JvmStatic fun w(tag: String, msg: String, vararg args: Any?) = Logger2.w(tag, msg, *args)
    @JvmStatic fun e(tag: String, msg: String, vararg args: Any?) = Logger2.e(tag, msg, *args)
    @JvmStatic fun e(tag: String, t: Throwable?, msg: String, vararg args: Any?) = Logger2.e(tag, t, msg, *args)
    /**
     * The throwable comes after the message here; it goes to Logger2 ahead of the message, with no
     * format arguments.
     */
    @JvmStatic fun e(tag: String, msg: String, t: Throwable?) = Logger2.e(tag, t, msg)
}
