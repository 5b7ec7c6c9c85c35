package us.zoom.proguard

import us.zoom.uicommon.activity.ZMActivity

/**
 * Also false when no screen of the app is in front.
 */
object PipHelper {
    /** The front screen of the app runs as a picture-in-picture window. */
    @JvmStatic
    fun isPictureInPictureActive(): Boolean = ZMActivity.getFrontActivity()?.isInPictureInPictureMode == true
}
