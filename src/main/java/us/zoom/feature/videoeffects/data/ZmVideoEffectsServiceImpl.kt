package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine

/**
 * The video-effects service: the one container of the effects tabs' parts over the engine. It
 * is made on first use, as nothing needs it running before a tab opens.
 */
class ZmVideoEffectsServiceImpl private constructor() {

    val videoEffectsDiContainer = ZmVideoEffectsDiContainer(ZmVideoEffectsEngine)

    companion object {
        // By lazy, so the first getInstance call builds the service and its container. Later calls
        // get that same one, and the default lazy is thread-safe.
        private val service by lazy { ZmVideoEffectsServiceImpl() }

        @JvmStatic
        fun getInstance(): ZmVideoEffectsServiceImpl = service
    }
}
