/*
 * Builds the launcher activity through resume and checks its welcome and join texts. It also
 * checks that the activity and its application are the ones registered as the front activity and
 * the application instance.
 */
package com.belrozo.videobox

import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun launcherShowsWelcomeAndJoinButton() {
        // setup() runs create, start, resume and visible, so the front-activity check below sees a
        // resumed activity.
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals("Welcome to VideoBox", activity.findViewById<TextView>(R.id.txtWelcome).text.toString())
        assertEquals("Join a Meeting", activity.findViewById<Button>(R.id.btnJoinMeeting).text.toString())
        assertSame(activity, ZMActivity.getFrontActivity())
        assertSame(activity.application, VideoBoxApplication.getNonNullInstance())
    }
}
