package us.zoom.proguard

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /** Hides the soft keyboard that [view] (or the activity's focused view) has open. */
    @JvmStatic
    fun hideSoftKeyboard(activity: Activity?, view: View?) {
        // Without a token, or without an activity to get the manager from, nothing is hidden.
        val token = (view ?: activity?.currentFocus)?.windowToken ?: return
        activity?.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(token, 0)
    }
}
