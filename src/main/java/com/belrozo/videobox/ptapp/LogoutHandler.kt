package com.belrozo.videobox.ptapp

import android.app.Activity
import us.zoom.proguard.Logger2

/**
 * Signs the user out. The engine reports the end of logout through
 * [PTUI.PT_EVENT_ON_LOGOUT]; screens that must react then listen to [PTUI].
 */
class LogoutHandler private constructor() {

    /**
     * Starts logout from [activity] (the front screen, if any) for [reason];
     * [onStarted] runs once the engine has been asked.
     */
    fun startLogout(activity: Activity?, onStarted: () -> Unit, reason: Int) {
        Logger2.info(TAG, "startLogout from %s, reason=%d", activity?.javaClass?.simpleName, reason)
        ZmPTApp.getInstance().getLoginApp().logout()
        // Runs as soon as logout() returns. Anything that must wait for logout to finish listens
        // for PTUI.PT_EVENT_ON_LOGOUT instead.
        onStarted()
    }

    companion object {
        private const val TAG = "LogoutHandler"

        private val instance = LogoutHandler()

        @JvmStatic
        fun getInstance(): LogoutHandler = instance
    }
}
