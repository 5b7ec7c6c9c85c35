// Stand-in for the native engine's conference instance. It keeps the meeting state and the share
// sources (with their share type) that a caller sets, answers them, and tells its share listeners
// when the sources are set. It computes nothing of the engine's.
package us.zoom.proguard

import android.graphics.Rect
import com.belrozo.videobox.confapp.ProductionStudioMgr

class ConfInstance {
    var isRecording = false
    var isAudioMuted = false
    var isVideoOff = false
    var isSpeakerViewActive = false
    var isLiveTranscribing = false
    var isBreakoutRoomActive = false
    var isWebinar = false
    var isWatermarkShown = false
    var activeParticipantCount = 0
    var productionStudio: ProductionStudioMgr? = null

    private var shareSources: List<ConfShareSource> = emptyList()
    private val shareListeners = mutableListOf<Runnable>()

    fun getPSObj(): ProductionStudioMgr? = productionStudio

    fun getShareSources(): List<ConfShareSource> = shareSources

    fun getShareSource(userId: Long): ConfShareSource? = shareSources.firstOrNull { it.userId == userId }

    fun setShareSources(sources: List<ConfShareSource>) {
        shareSources = sources
        shareListeners.toList().forEach { it.run() }
    }

    fun addShareListener(listener: Runnable) {
        shareListeners.add(listener)
    }

    fun removeShareListener(listener: Runnable) {
        shareListeners.remove(listener)
    }
}

/**
 * A share the engine receives: who shares, whether it is shown in present mode, the size of the
 * shared content received so far (0 before the first frame), and in present mode where the
 * presenter's video sits on that content.
 */
data class ConfShareSource(
    val userId: Long,
    val userName: String,
    val presentMode: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
    val extension: Rect? = null,
)
