package us.zoom.component.businessline.meeting

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import us.zoom.component.blbase.blcore.IZmBusinessLine
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.IZmMeetingService
import us.zoom.proguard.Logger2
import us.zoom.proguard.MeetingProcessManager
import us.zoom.videomeetings.R

/**
 * The meeting side of the business line. [ZmMeetingCtrl] starts it with a command bundle and
 * binds to it: LAUNCH prepares the meeting through the session's lifecycle, which then opens the
 * meeting screen; END releases the session and stops the service. This one runs in the meeting's
 * own process (see the manifest); [ZmSingleProcessMeetingService] runs in the app's.
 */
open class ZmMeetingService : Service() {

    /**
     * Passed to initMeeting. The single-process subclass overrides it to false.
     */
    protected open val isNewProcess: Boolean = true

    private val binder = object : IZmMeetingService.Stub() {}

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The controller starts this as a foreground service, which must say so at once.
        startInForeground()
        val args = intent?.getBundleExtra(ZmMeetingCtrl.ARGS_EXTRA_KEY)
        // A missing bundle or command reads as 0.
        val command = args?.getInt(ZmMeetingCtrl.COMMAND_TYPE_KEY) ?: 0
        Logger2.info(TAG, "onStartCommand, command=$command, newProcess=$isNewProcess")
        when (command) {
            ZmMeetingCtrl.COMMAND_LAUNCH -> MeetingProcessManager.meetingSession().lifecycle.initMeeting(
                args?.getString(ZmMeetingCtrl.ARG_COMMAND_LINE_KEY).orEmpty(),
                IZmBusinessLine.Meeting.ordinal,
                isNewProcess,
            )
            ZmMeetingCtrl.COMMAND_END -> {
                // Releases the session before stopSelf.
                MeetingProcessManager.getInstance().releaseSession(false)
                stopSelf()
            }
        }
        // Not recreated if the process is killed; the controller must start it again.
        return START_NOT_STICKY
    }

    private fun startInForeground() {
        // Notification channels and Notification.Builder with a channel id need API 26. Below that
        // the service is never promoted to foreground.
        if (!ZmOsUtils.isAtLeastO()) {
            return
        }
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel with an id that already exists does not add a second one, so every
        // start can call this.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.zm_meeting_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle(getString(R.string.zm_meeting_in_progress))
            .build()
        startForeground(NOTIFICATION_ID, notification)
    }

    companion object {
        private const val TAG = "ZmMeetingService"
        private const val CHANNEL_ID = "meeting"
        /**
         * Must not be 0, since startForeground rejects id 0.
         */
        private const val NOTIFICATION_ID = 1
    }
}
