package com.belrozo.videobox.util

import us.zoom.proguard.Logger2

/**
 * The app's side of the engine's property data. The meeting marks it ready once the engine is
 * prepared; the parts that read properties are not in this tree, so the mark is only logged.
 */
class ZMAppPropDataHelper private constructor() {

    /**
     * Has no effect beyond the log line. Passing false after true changes nothing.
     */
    fun setReady(ready: Boolean) {
        Logger2.info(TAG, "setReady, ready=$ready")
    }

    companion object {
        private const val TAG = "ZMAppPropDataHelper"

        private val instance = ZMAppPropDataHelper()

        @JvmStatic
        fun getInstance(): ZMAppPropDataHelper = instance
    }
}
