package us.zoom.uicommon.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

/**
 * The base of the app's activities. It keeps the in-process stack of live activities, so that
 * code without an activity at hand can find the front one or one of a given class.
 */
open class ZMActivity : AppCompatActivity() {

    /** Whether a finish gesture of the system (swipe back) may close this activity. */
    var isFinishByGestureDisabled = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added after super.onCreate, so an activity whose super.onCreate throws is never listed.
        synchronized(stack) { stack.add(this) }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so lookups during teardown no longer return it.
        synchronized(stack) { stack.remove(this) }
        super.onDestroy()
    }

    /** Whether this activity is resumed, that is in front and taking input. */
    fun isActive(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun disableFinishActivityByGesture(disable: Boolean) {
        isFinishByGestureDisabled = disable
    }

    /**
     * Every access locks the stack, since lifecycle calls and lookups from other code can run on
     * different threads.
     */
    companion object {
        /** Live activities, oldest first. */
        private val stack = ArrayList<ZMActivity>()

        /**
         * Front means the last one created and not yet destroyed, not necessarily resumed; see
         * isActive.
         */
        @JvmStatic
        fun getFrontActivity(): ZMActivity? = synchronized(stack) { stack.lastOrNull() }

        @JvmStatic
        fun getInProcessActivityCountInStack(): Int = synchronized(stack) { stack.size }

        /**
         * Index 0 is the oldest; an index out of range gives null.
         */
        @JvmStatic
        fun getInProcessActivityInStackAt(index: Int): ZMActivity? =
            synchronized(stack) { stack.getOrNull(index) }

        /** The newest live activity whose class has the given name, or null. */
        @JvmStatic
        fun getActivity(className: String): ZMActivity? =
            synchronized(stack) { stack.lastOrNull { it.javaClass.name == className } }
    }
}
