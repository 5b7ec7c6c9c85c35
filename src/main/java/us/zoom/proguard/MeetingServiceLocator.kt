package us.zoom.proguard

/**
 * Where the meeting's parts find the services of their process: the business line controller that
 * the application registers at start, and the app state service that the meeting screen tells
 * when it is visible.
 */
object MeetingServiceLocator {

    @Volatile
    private var controller: BusinessLineController? = null

    private val appStateService = MeetingAppStateService()

    /** Registers the meeting's controller of this process; a later one replaces it. */
    @JvmStatic
    fun register(controller: BusinessLineController) {
        this.controller = controller
    }

    @JvmStatic
    fun meetingController(): BusinessLineController =
        checkNotNull(controller) { "no meeting controller registered" }

    @JvmStatic
    fun appStateService(): MeetingAppStateService = appStateService
}

/** Whether the meeting screen is visible (active) or not, as the screen reports it. */
class MeetingAppStateService {

    @Volatile
    var isAppActive: Boolean = false
        private set

    fun notifyAppActive() {
        Logger2.info(TAG, "notifyAppActive")
        isAppActive = true
    }

    fun notifyAppInactive() {
        Logger2.info(TAG, "notifyAppInactive")
        isAppActive = false
    }

    companion object {
        private const val TAG = "MeetingAppStateService"
    }
}
