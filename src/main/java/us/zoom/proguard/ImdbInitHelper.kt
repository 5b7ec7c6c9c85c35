package us.zoom.proguard

import android.app.Activity

/** Told when the messenger's local database has finished opening while a screen listens. */
object ImdbInitHelper {
    private const val TAG = "ImdbInitHelper"

    @JvmStatic
    fun notifyEnded(activity: Activity) {
        // Only logs which screen was showing; nothing else is done.
        Logger2.info(TAG, "IMDB init ended, screen=%s", activity.javaClass.simpleName)
    }
}
