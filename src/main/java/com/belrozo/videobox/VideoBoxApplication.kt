package com.belrozo.videobox

import android.app.Application
import android.content.Context
import us.zoom.apm.ZMActivityLifecycleMonitor
import us.zoom.proguard.Logger2

/**
 * The application. It keeps the process-wide instance that code without a context uses, and
 * registers at start the parts that nothing else starts.
 */
class VideoBoxApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Logger2.info(TAG, "onCreate")
        ZMActivityLifecycleMonitor.register(this)
    }

    companion object {
        private const val TAG = "VideoBoxApplication"

        private var instance: VideoBoxApplication? = null

        /** The application; it exists from the process start on. */
        @JvmStatic
        fun getNonNullInstance(): VideoBoxApplication =
            checkNotNull(instance) { "VideoBoxApplication is not created yet" }

        @JvmStatic
        fun getNonNullSelfInstance(): VideoBoxApplication = getNonNullInstance()

        @JvmStatic
        fun getGlobalContext(): Context? = instance
    }
}
