package com.belrozo.videobox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import us.zoom.proguard.Logger2
import us.zoom.proguard.MeetingServiceLocator
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** The launcher: one button that joins a meeting through the meeting business line. */
class WelcomeActivity : ZMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zm_welcome)
        findViewById<Button>(R.id.btnJoinMeeting).setOnClickListener { onClickJoinMeeting() }
    }

    private fun onClickJoinMeeting() {
        Logger2.info(TAG, "onClickJoinMeeting")
        // No meeting is named on this screen, so the command line carries none; there is no
        // service of the app's own process for the meeting to call back.
        MeetingServiceLocator.meetingController().launch("", "", Bundle())
    }

    companion object {
        private const val TAG = "WelcomeActivity"

        /**
         * Brings the welcome screen to the front from any context (after logout): one that is
         * open is reused and the screens above it close. [clearTask] closes the whole task first;
         * [noAnimation] opens it without the transition. Before the application exists (null
         * context) there is nothing to show it in.
         */
        @JvmStatic
        fun show(context: Context?, clearTask: Boolean, noAnimation: Boolean) {
            context ?: return
            // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TOP with
            // SINGLE_TOP hands the intent to a welcome screen that is already open.
            var flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // CLEAR_TASK only takes effect together with NEW_TASK, which is always set above.
            if (clearTask) flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (noAnimation) flags = flags or Intent.FLAG_ACTIVITY_NO_ANIMATION
            context.startActivity(Intent(context, WelcomeActivity::class.java).addFlags(flags))
        }
    }
}
