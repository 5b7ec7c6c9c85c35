/*
 * Builds every video-effects part over one engine. The repositories read the engine. Each use case
 * takes the engine, its repository and the shared emitter. The provide and get methods return
 * these same instances to the view-model factories and grid adapters. A view model's change
 * through a use case and an adapter's redraw through a repository therefore meet in the same
 * engine state.
 */
package us.zoom.feature.videoeffects.data

import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarViewModel
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterViewModel
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundViewModel
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CusAvatarUseCase
import us.zoom.proguard.VideoEffectsCallbackSource
import us.zoom.proguard.VideoFilterEventEmitter
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.VirtualBackgroundUseCase

/**
 * Builds the video-effects tabs' parts once and hands them out, so every tab and view model
 * shares the same engine state, event emitter and callback source.
 */
class ZmVideoEffectsDiContainer(engine: ZmVideoEffectsEngine) {

    /**
     * This one source goes to both the filter and the avatar factories, and the init block
     * registers it with the engine.
     */
    private val callbackSource = VideoEffectsCallbackSource()
    private val emitter = VideoFilterEventEmitter()
    private val vbRepository = VirtualBackgroundRepository(engine)
    private val vfRepository = VideoFilterRepository(engine)
    private val avatarRepository = AvatarRepository(engine)
    private val vbUseCase = VirtualBackgroundUseCase(engine, vbRepository, emitter)
    private val vfUseCase = VideoFilterUseCase(engine, vfRepository, emitter)
    /**
     * Declared above avatarUseCase because property initializers run in order, and the avatar use
     * case takes this instance.
     */
    private val cusAvatarUseCase = CusAvatarUseCase(engine, emitter)
    private val avatarUseCase = AvatarUseCase(engine, avatarRepository, cusAvatarUseCase, emitter)

    /**
     * Runs after the property initializers above it, so the source already exists when the engine
     * receives it.
     */
    init {
        // The engine's download callbacks reach the view models through the source.
        engine.setCallbackSink(callbackSource)
    }

    fun provideVirtualBackgroundViewModelFactory() = ZmVirtualBackgroundViewModel.ViewModelFactory(vbUseCase, emitter)

    /**
     * The virtual-background adapter reads through this repository, so its frames follow what
     * vbUseCase changes in the engine.
     */
    fun provideVirtualBackgroundAdapterDependency(): VirtualBackgroundRepository = vbRepository

    fun getVideoFilterViewModelFactory() = ZmVideoFilterViewModel.ViewModelFactory(callbackSource, vfUseCase, emitter)

    fun getVideoFilterRepository(): VideoFilterRepository = vfRepository

    internal fun getViewModelFactory() =
        Zm3DAvatarViewModel.Factory(callbackSource, avatarUseCase, cusAvatarUseCase, emitter)

    fun getAvatarRepository(): AvatarRepository = avatarRepository
}
