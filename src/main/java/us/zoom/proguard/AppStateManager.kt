package us.zoom.proguard

import com.belrozo.videobox.VideoBoxApplication

/** State of the app's window layout that components without an activity at hand ask for. */
class AppStateManager private constructor() {

    /** Whether the app lays out for a tablet: the smallest screen side is at least 600dp. */
    val isTabletLayout: Boolean
        get() {
            // Read on every access, so it follows configuration changes. Without a global context
            // a phone layout is assumed.
            val context = VideoBoxApplication.getGlobalContext() ?: return false
            return context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
        }

    companion object {
        /**
         * Compared with >=: a smallest width of 600dp counts as tablet, 599dp does not.
         */
        private const val TABLET_MIN_WIDTH_DP = 600
        private val instance = AppStateManager()

        @JvmStatic
        fun get(): AppStateManager = instance
    }
}
