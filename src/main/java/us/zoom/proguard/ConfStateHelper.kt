package us.zoom.proguard

/** The running meeting's state, as the engine's conference instance holds it. */
object ConfStateHelper {
    /**
     * A getter, not a stored value: every call asks the manager again, so a replaced conference
     * instance is never read stale.
     */
    private val confInstance get() = ConfManager.getInstance().getConfInstance()

    @JvmStatic fun isMeetingRecording(): Boolean = confInstance.isRecording

    @JvmStatic fun isSpeakerViewActive(): Boolean = confInstance.isSpeakerViewActive

    @JvmStatic fun isVideoOff(): Boolean = confInstance.isVideoOff

    @JvmStatic fun getActiveParticipantCount(): Int = confInstance.activeParticipantCount

    @JvmStatic fun isAudioMuted(): Boolean = confInstance.isAudioMuted

    /** The scene starts again from the gallery: speaker view is left. */
    @JvmStatic
    fun resetSceneState() {
        // Only the speaker-view flag is reset; mute, video and the other state stay as they are.
        confInstance.isSpeakerViewActive = false
    }
}

/** Meeting features that are running, from the engine's conference instance. */
object ConfFeatureHelper {
    /**
     * Fetched anew on each call, as in ConfStateHelper.
     */
    private val confInstance get() = ConfManager.getInstance().getConfInstance()

    @JvmStatic fun isLiveTranscribing(): Boolean = confInstance.isLiveTranscribing

    /** A share runs as soon as the engine has one share source. */
    @JvmStatic fun isScreenShareRunning(): Boolean = confInstance.getShareSources().isNotEmpty()
}

object BreakoutRoomHelper {
    /**
     * Read from the current conference instance on every call, never cached.
     */
    @JvmStatic
    fun isBreakoutRoomActive(): Boolean = ConfManager.getInstance().getConfInstance().isBreakoutRoomActive
}

object WebinarHelper {
    @JvmStatic
    fun isWebinarMode(): Boolean = ConfManager.getInstance().getConfInstance().isWebinar
}
