package com.belrozo.videobox.util

/**
 * The app's side of the engine's property data. The meeting marks it ready once the engine is
 * prepared, so that parts reading properties know they may.
 */
class ZMAppPropDataHelper private constructor() {

    @Volatile
    private var ready = false

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    companion object {
        private val instance = ZMAppPropDataHelper()

        @JvmStatic
        fun getInstance(): ZMAppPropDataHelper = instance
    }
}
