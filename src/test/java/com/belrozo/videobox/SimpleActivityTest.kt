/*
 * Drives SimpleActivity as a launcher would. It captures the intent that SimpleActivity.show
 * starts from a running activity, builds the host from that intent, and checks that the hosted
 * fragment's back and swipe answers reach the activity.
 */
package com.belrozo.videobox

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleActivityTest {

    /** A hosted screen that blocks back until it is told to let go. */
    class HostedFragment : Fragment(), SimpleActivity.Listener {
        var blockBack = true
        override fun shouldBlockBack() = blockBack
        override fun onKeyboardOpen() {}
        override fun onKeyboardClosed() {}
        override fun onSearchRequested() = false
        override fun isSwipeDisabled() = true
    }

    /** The fragment named by class opens with its arguments in its own window, and decides over back. */
    @Test
    fun hostsTheNamedFragmentAndAsksItAboutBack() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        SimpleActivity.show(welcome, HostedFragment::class.java.name, Bundle().apply { putString("sessionID", "s1") }, 0, false, false)
        // Robolectric only records the launch, so the test starts the host itself from the
        // captured intent.
        val intent = shadowOf(welcome).nextStartedActivity
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as HostedFragment
        assertEquals("s1", fragment.requireArguments().getString("sessionID"))
        // Follows from HostedFragment returning true from isSwipeDisabled.
        assertTrue(activity.isFinishByGestureDisabled)

        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        fragment.blockBack = false
        activity.onBackPressedDispatcher.onBackPressed()
        // Runs work posted to the main looper, so a finish queued by the second back press has
        // happened before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
