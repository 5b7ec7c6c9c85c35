package us.zoom.proguard

import android.os.Bundle
import androidx.fragment.app.FragmentManager

/** Asks the screen that listens on [requestKey] of [fm] to do [route] (under [action]), as a fragment result. */
object FragmentRouter {
    @JvmStatic
    fun route(action: String, route: String, fm: FragmentManager, requestKey: String) {
        // With no listener started for requestKey, the result is held, and a later call replaces
        // it.
        fm.setFragmentResult(requestKey, Bundle().apply { putString(action, route) })
    }
}
