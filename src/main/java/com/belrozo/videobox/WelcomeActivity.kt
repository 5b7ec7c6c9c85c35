package com.belrozo.videobox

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
    }
}
