package us.zoom.feature.videoeffects.jnibridge

import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.proguard.VideoEffectsCallbackListener
import us.zoom.proguard.VideoFilterItem

/**
 * Stand-in for the native video-effects engine (virtual background, filters, 3D avatars). It
 * keeps in memory the filters and avatars it is given, what was selected or applied and which
 * downloads were asked for, and answers them; a finished download is reported to the callback
 * sink as the engine's callback. The custom background images live in the native stand-in
 * (stubs/native/effects_engine.c) behind [VideoBackgroundImageMgr], whose library it loads.
 */
object ZmVideoEffectsEngine {

    private var sink: VideoEffectsCallbackListener? = null
    private var vbHandle = 1L
    private var selectedVB: Pair<Int, String> = Pair(0, "")
    private val filters = mutableListOf<VideoFilterItem>()
    private var selectedFilter: VideoFilterItem? = null
    private val avatars = mutableListOf<AvatarCategoryEvent>()
    private var appliedAvatar: Pair<Int, Int>? = null
    private val readyItems = mutableSetOf<Triple<Int, Int, Int>>()
    private val downloading = mutableSetOf<Triple<Int, Int, Int>>()
    private var defaultComponentReady = false
    private var downloadingDefaultComponent = false

    init {
        System.loadLibrary("zVideoApp")
    }

    /** The engine calls [listener] back when a download ends. */
    fun setCallbackSink(listener: VideoEffectsCallbackListener) {
        sink = listener
    }

    /** Forgets every item and selection; the next background manager handle starts empty. */
    fun reset() {
        vbHandle++
        selectedVB = Pair(0, "")
        filters.clear()
        selectedFilter = null
        avatars.clear()
        appliedAvatar = null
        readyItems.clear()
        downloading.clear()
        defaultComponentReady = false
        downloadingDefaultComponent = false
    }

    // region virtual background
    fun getVBImageMgrHandle(): Long = vbHandle
    /** No account setting turns the virtual background off here. */
    fun isVBDisabled(): Boolean = false
    fun selectVB(kind: Int, path: String) { selectedVB = Pair(kind, path) }
    fun getSelectedVB(): Pair<Int, String> = selectedVB
    // endregion

    // region filters (category 1)
    fun addFilter(item: VideoFilterItem, ready: Boolean) {
        filters.add(item)
        if (ready) readyItems.add(Triple(FILTER, item.type, item.index))
    }
    fun getFilters(): List<VideoFilterItem> = filters.toList()
    fun isFilterReady(type: Int, index: Int): Boolean = Triple(FILTER, type, index) in readyItems
    fun downloadFilter(type: Int, index: Int) { downloading.add(Triple(FILTER, type, index)) }
    fun selectFilter(item: VideoFilterItem?) { selectedFilter = item }
    fun getSelectedFilter(): VideoFilterItem? = selectedFilter
    fun finishFilterDownload(type: Int, index: Int, success: Boolean) {
        downloading.remove(Triple(FILTER, type, index))
        if (success) readyItems.add(Triple(FILTER, type, index))
        sink?.onFaceMakeupDataDownloaded(success, type, index, FILTER)
    }
    // endregion

    // region 3D avatars (category 5)
    fun addAvatar(item: AvatarCategoryEvent, ready: Boolean) {
        avatars.add(item)
        if (ready) readyItems.add(Triple(AVATAR, item.type, item.index))
    }
    fun getAvatars(): List<AvatarCategoryEvent> = avatars.toList()
    fun removeAvatar(type: Int, index: Int): Boolean = avatars.removeAll { it.type == type && it.index == index }
    fun isAvatarReady(type: Int, index: Int): Boolean = Triple(AVATAR, type, index) in readyItems
    fun downloadAvatar(type: Int, index: Int) { downloading.add(Triple(AVATAR, type, index)) }
    fun isDownloadingAvatar(): Boolean = downloading.any { it.first == AVATAR }
    fun finishAvatarDownload(type: Int, index: Int, success: Boolean) {
        downloading.remove(Triple(AVATAR, type, index))
        if (success) readyItems.add(Triple(AVATAR, type, index))
        sink?.onCustom3DAvatarAllElementsInAvatarDownloaded(success, type, index)
    }
    fun applyAvatar(type: Int, index: Int) { appliedAvatar = Pair(type, index) }
    fun disableAvatar() { appliedAvatar = null }
    fun getAppliedAvatar(): Pair<Int, Int>? = appliedAvatar
    /** No account setting turns avatars off here. */
    fun isAvatarAllowed(): Boolean = true
    fun isDefaultComponentReady(): Boolean = defaultComponentReady
    fun isDownloadingDefaultComponent(): Boolean = downloadingDefaultComponent
    fun downloadDefaultComponent() { downloadingDefaultComponent = true }
    fun finishDefaultComponentDownload(success: Boolean) {
        downloadingDefaultComponent = false
        defaultComponentReady = success
        sink?.onCustom3DAvatarAllElementsInDefaultComponentDownloaded(success)
    }
    // endregion

    private const val FILTER = 1
    private const val AVATAR = 5
}
