package us.zoom.proguard

/**
 * Where the meeting's parts find the services of their process: the business line controller that
 * the application registers at start, and the app state service that the meeting screen tells
 * when it is visible.
 */
object MeetingServiceLocator {

    /**
     * Volatile, so a controller registered on one thread is seen by the others.
     */
    @Volatile
    private var controller: BusinessLineController? = null

    /**
     * One instance for the life of the process.
     */
    private val appStateService = MeetingAppStateService()

    /** Registers the meeting's controller of this process; a later one replaces it. */
    @JvmStatic
    fun register(controller: BusinessLineController) {
        this.controller = controller
    }

    /**
     * Throws IllegalStateException until register has been called.
     */
    @JvmStatic
    fun meetingController(): BusinessLineController =
        checkNotNull(controller) { "no meeting controller registered" }

    @JvmStatic
    fun appStateService(): MeetingAppStateService = appStateService
}

/**
 * Told by the meeting screen when it becomes visible (active) and hidden. The parts that ask for
 * that state are not in this tree, so it is only logged.
 */
class MeetingAppStateService {

    fun notifyAppActive() {
        Logger2.info(TAG, "notifyAppActive")
    }

    fun notifyAppInactive() {
        Logger2.info(TAG, "notifyAppInactive")
    }

    companion object {
        private const val TAG = "MeetingAppStateService"
    }
}
