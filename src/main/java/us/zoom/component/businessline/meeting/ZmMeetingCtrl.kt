/*
 * Drives the meeting business line from the caller's side by starting and binding a meeting
 * service, either in a separate named process or in the current one as utils.isNewProcess decides.
 * launch tears down any earlier service, starts and binds a new one, then produces a pid: the
 * polled OS pid in new-process mode, or a counter value otherwise. The binding callbacks pass the
 * service binder to blMessenger through setMeetingService and tell listeners the meeting started
 * or stopped. Ending and terminating send COMMAND_END, then unbind, stop, clear the stored
 * settings and reset processState.
 */
package us.zoom.component.businessline.meeting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Process

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope

import us.zoom.component.blbase.blcore.IZmBusinessLine
import us.zoom.component.blbase.blcore.ipc.platform.PT2MeetingIPCPort
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.BlHelper
import us.zoom.proguard.BlMessenger
import us.zoom.proguard.BlUtils
import us.zoom.proguard.BusinessLineController
import us.zoom.proguard.IZmMeetingService
import us.zoom.proguard.Logger
import us.zoom.proguard.MeetingProcessManager
import us.zoom.proguard.MeetingProcessState
import us.zoom.proguard.MeetingStateListener
import us.zoom.proguard.ProcessUtils
import us.zoom.proguard.CommandBundleFactory
import us.zoom.uicommon.activity.ZMBLLaunchingActivity

/**
 * Holds mutable connection state shared between launch, the end paths and the ServiceConnection
 * callbacks, which run on whatever thread the platform delivers them on.
 */
class ZmMeetingCtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
    private val blHelper: BlHelper,
    private val blMessenger: BlMessenger,
    private val utils: BlUtils,
) : BusinessLineController {

    companion object {
        private const val LOG_TAG = "ZmMeetingCtrl"

        /**
         * Setting holding the meeting pid as a decimal string; written after a launch that yields
         * a pid, removed on relaunch, end and disconnect.
         */
        @JvmField
        val MEETING_PROCESS_ID_KEY: String = "meeting_process_id"

        /**
         * Only ever removed in this class, on relaunch, end and disconnect.
         */
        @JvmField
        val MEETING_READY_KEY: String = "meeting_ready"

        /**
         * Written at every launch with its own name as the value.
         */
        @JvmField
        val MEETING_LEGAL_KEY: String = "meeting_legal"

        /**
         * Intent extra under which the whole args Bundle reaches the service, on both start and
         * bind.
         */
        @JvmField
        val ARGS_EXTRA_KEY: String = "ARGS_EXTRA"

        /**
         * Bundle key for one of the COMMAND_* values, set in launch and in
         * sendCommandToMeetingService.
         */
        @JvmField
        val COMMAND_TYPE_KEY: String = "commandType"

        @JvmField
        val COMMAND_REQUEST_ID_KEY: String = "commandRequestId"

        /**
         * Filled in launch with the caller's own pid.
         */
        @JvmField
        val ARG_PT_PROCESS_ID_KEY: String = "ARG_PT_PROCESS_ID"

        @JvmField
        val ARG_PT_SERVICE_NAME_KEY: String = "ARG_PT_SERVICE_NAME"

        @JvmField
        val ARG_COMMAND_LINE_KEY: String = "ARG_COMMAND_LINE"

        @JvmField
        val ARG_ZPP_INFO_KEY: String = "ARG_ZPP_INFO"

        @JvmField
        val ARG_CAMERA_CAPACITY_KEY: String = "ARG_CAMERA_CAPACITY"

        @JvmField
        val ARG_USE_NEW_TOOLBAR_MULTITASKING_KEY: String =
            "ARG_USE_NEW_TOOLBAR_MULTITASKING"

        /**
         * Values come from the init block's order, not this declaration order: LAUNCH=1, END=2,
         * SHOW=3, HIDE=4, RESUME=5, PAUSE=6, STATUS=7, PROCESS_READY=8, STATE_CHANGED=9, EXIT=10.
         */
        val COMMAND_LAUNCH: Int
        val COMMAND_EXIT: Int
        val COMMAND_END: Int
        val COMMAND_PROCESS_READY: Int
        val COMMAND_STATE_CHANGED: Int
        val COMMAND_SHOW: Int
        val COMMAND_HIDE: Int
        val COMMAND_RESUME: Int
        val COMMAND_PAUSE: Int
        val COMMAND_STATUS: Int

        /**
         * Read only by the init block, where it ends at 11.
         */
        private var commandIdCounter: Int = 1
        /**
         * Source of ids in current-process mode; it lives in the companion, so every instance
         * draws from it.
         */
        private val pidCounter = AtomicInteger(1)

        /**
         * Reordering these assignments changes the integers sent to the meeting service.
         */
        init {
            COMMAND_LAUNCH = commandIdCounter
            commandIdCounter++

            COMMAND_END = commandIdCounter
            commandIdCounter++

            COMMAND_SHOW = commandIdCounter
            commandIdCounter++

            COMMAND_HIDE = commandIdCounter
            commandIdCounter++

            COMMAND_RESUME = commandIdCounter
            commandIdCounter++

            COMMAND_PAUSE = commandIdCounter
            commandIdCounter++

            COMMAND_STATUS = commandIdCounter
            commandIdCounter++

            COMMAND_PROCESS_READY = commandIdCounter
            commandIdCounter++

            COMMAND_STATE_CHANGED = commandIdCounter
            commandIdCounter++

            COMMAND_EXIT = commandIdCounter
            commandIdCounter++
        }
    }

    /**
     * Set in bindMeetingService; unbindMeetingService does nothing while it is null.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Reset by replacing it with a fresh MeetingProcessState rather than clearing its fields.
     */
    private var processState = MeetingProcessState()
    private var meetingService: IZmMeetingService? = null
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    private val listeners = mutableSetOf<MeetingStateListener>()

    override fun getMeetingPid(): Int {
        return processState.meetingPid
    }

    override fun getLastPid(): Int {
        return processState.lastPid
    }

    override fun isMeetingRunning(): Boolean {
        return processState.isMeetingRunning
    }

    /**
     * Launches synchronously and in new-process mode may block the calling thread for about four
     * seconds. It returns the pid from doLaunchMeeting, and isMeetingRunning is true only when
     * that pid is positive.
     */
    override fun launch(
        commandLine: String,
        ptServiceName: String,
        args: Bundle
    ): Int {
        processState.commandLine = commandLine
        processState.callerPid = Process.myPid()
        // The caller's args Bundle is changed in place; these four entries travel to the service.
        args.putInt(COMMAND_TYPE_KEY, COMMAND_LAUNCH)
        args.putInt(ARG_PT_PROCESS_ID_KEY, Process.myPid())
        args.putString(ARG_PT_SERVICE_NAME_KEY, ptServiceName)
        args.putString(ARG_COMMAND_LINE_KEY, commandLine)

        val meetingPid = doLaunchMeeting(commandLine, args)
        processState.lastPid = meetingPid
        processState.meetingPid = meetingPid
        processState.isMeetingRunning = meetingPid > 0

        // The callback keeps meetingPid as returned, so an abort terminates that same value.
        ZMBLLaunchingActivity.requestDoingAction(
            appCtx,
            ZMBLLaunchingActivity.ACTION_SHOW_PREPARE,
            LaunchingCallback(meetingPid)
        )

        return meetingPid
    }

    /**
     * processState is reset after either path, whatever the result.
     */
    override fun terminate(pid: Int): Boolean {
        val result = if (utils.isNewProcess(IZmBusinessLine.Meeting.ordinal)) {
            terminateMeetingInNewProcess(pid)
        } else {
            terminateMeetingInCurrentProcess(pid)
        }
        processState = MeetingProcessState()
        return result
    }

    private class LaunchingCallback(private val pid: Int) :
        ZMBLLaunchingActivity.ILaunchingCallback {
        override fun onAbortLaunching() {
            MeetingProcessManager.getInstance().terminate(pid)
        }
    }

    /**
     * Clears any earlier service, binder and settings before starting a new one, so no connection
     * or pid outlives the relaunch. In current-process mode the id is a counter value, e.g. 1 on
     * the first launch and 2 on the next.
     */
    private fun doLaunchMeeting(commandLine: String, args: Bundle): Int {
        Logger.info(
            LOG_TAG,
            "doLaunchMeeting called, commandLine=$commandLine"
        )

        // Cached messages are dropped before start and bind; messages buffered later are flushed
        // once the service connects.
        PT2MeetingIPCPort.getInstance().clearAllCachedMessages()

        val newProcess = utils.isNewProcess(IZmBusinessLine.Meeting.ordinal)
        val serviceName = getMeetingServiceName(newProcess)
        // The old connection is unbound before the service is stopped.
        unbindMeetingService()
        stopMeetingService(serviceName)
        serviceConnection = null
        setMeetingService(null)
        utils.removeSetting(appCtx, MEETING_PROCESS_ID_KEY)
        utils.removeSetting(appCtx, MEETING_READY_KEY)
        utils.putSetting(appCtx, MEETING_LEGAL_KEY, MEETING_LEGAL_KEY)
        // Start and bind both carry args under ARGS_EXTRA_KEY.
        startMeetingService(args, serviceName)
        bindMeetingService(args, serviceName)

        val meetingPid: Int
        if (newProcess) {
            // Poll for the meeting process to appear, giving up after about 4 seconds
            var waitingTime = 0L
            var result = -1
            // The sleep comes before each poll, so the first check is at 200 ms; the loop still
            // runs at waitingTime 4000, giving at most 21 polls and about 4200 ms.
            while (result <= 0 && waitingTime <= 4000) {
                Thread.sleep(200L)
                waitingTime += 200L
                val processFullName =
                    appCtx.packageName + ":" + IZmBusinessLine.Meeting.processExtName
                result =
                    ProcessUtils.getProcessPid(appCtx, processFullName)
            }
            // A positive result means the process showed up, on the last poll too. On timeout,
            // result is returned as is and no pid is stored.
            if (result > 0) {
                meetingPid = result
                // The active flag and stored pid are set only when a pid was found.
                blHelper.isMeetingActive = true
                utils.putSetting(appCtx, MEETING_PROCESS_ID_KEY, result.toString())
                Logger.info(
                    LOG_TAG,
                    "doLaunchMeeting new process end, waiting time is $waitingTime ms"
                )
            } else {
                meetingPid = result
                Logger.error(
                    LOG_TAG,
                    "doLaunchMeeting new process end, waiting timeout"
                )
            }
        } else {
            // No OS process is looked up here; the id is a counter value.
            meetingPid = allocatePid()
            blHelper.isMeetingActive = true
            utils.putSetting(appCtx, MEETING_PROCESS_ID_KEY, meetingPid.toString())
            Logger.info(LOG_TAG, "doLaunchMeeting current process end")
        }

        Logger.info(
            LOG_TAG,
            "doLaunchMeeting end, meetingPid=$meetingPid"
        )

        return meetingPid
    }

    /**
     * Delivers a command by starting the service again with a bundle holding only the command
     * type. Nothing is sent when neither isMeetingRunning nor serviceAlive holds, so no service is
     * started just to carry a command.
     */
    private fun sendCommandToMeetingService(
        serviceAlive: Boolean,
        commandType: Int,
        serviceName: String
    ) {
        Logger.info(
            LOG_TAG,
            "sendCommandToMeetingService called, " +
                    "calledInMeeting=$serviceAlive, " +
                    "command=$commandType, " +
                    "serviceName=$serviceName"
        )
        if (isMeetingRunning() || serviceAlive) {
            val args = CommandBundleFactory.create(COMMAND_TYPE_KEY, commandType)
            startMeetingService(args, serviceName)
        }
    }

    /**
     * With inMeeting true, only COMMAND_END is sent and the connection, settings and listeners are
     * left as they are; otherwise everything is torn down and listeners hear the meeting stopped.
     * It returns true in every case.
     */
    private fun doRequestEndMeeting(inMeeting: Boolean, useNewProcess: Boolean): Boolean {
        Logger.info(
            LOG_TAG,
            "doRequestEndMeeting called, calledInMeeting=$inMeeting, newProcess=$useNewProcess"
        )
        // The command goes out before the teardown, while the service is still running.
        sendCommandToMeetingService(
            inMeeting,
            COMMAND_END,
            getMeetingServiceName(useNewProcess)
        )
        if (!inMeeting) {
            unbindMeetingService()
            stopMeetingService(getMeetingServiceName(useNewProcess))
            setMeetingService(null)
            serviceConnection = null
            utils.removeSetting(appCtx, MEETING_PROCESS_ID_KEY)
            utils.removeSetting(appCtx, MEETING_READY_KEY)
            notifyMeetingState(false)
            blHelper.isMeetingActive = false
        }
        return true
    }

    private fun getMeetingServiceName(useNewProcess: Boolean): String {
        return if (useNewProcess) {
            ZmMeetingService::class.java.name
        } else {
            ZmSingleProcessMeetingService::class.java.name
        }
    }

    /**
     * On Android O and later the platform expects a service started this way to call
     * startForeground soon after. A failure is only logged, so callers are not told.
     */
    private fun startMeetingService(args: Bundle, serviceName: String) {
        Logger.info(
            LOG_TAG,
            "startMeetingService called, serviceName=$serviceName"
        )
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            intent.putExtra(ARGS_EXTRA_KEY, args)
            // start service
            if (ZmOsUtils.isAtLeastO()) {
                appCtx.startForegroundService(intent)
            } else {
                appCtx.startService(intent)
            }
        } catch (e: Exception) {
            Logger.info(LOG_TAG, "startMeetingService called, startService failed")
        }
    }

    /**
     * pid is only logged; the end request does not use it.
     */
    private fun terminateMeetingInCurrentProcess(pid: Int): Boolean {
        Logger.info(
            LOG_TAG,
            "terminateMeetingInCurrentProcess called, pid=$pid"
        )
        return doRequestEndMeeting(false, false)
    }

    /**
     * Iterates over a copy, so a listener may add or remove listeners from inside its callback.
     */
    private fun notifyMeetingState(start: Boolean) {
        listeners.toSet().forEach {
            val type = IZmBusinessLine.Meeting.ordinal
            when (start) {
                true -> {
                    it.onMeetingStarted(type)
                }
                else -> {
                    it.onMeetingStopped(type)
                }
            }
        }
    }

    /**
     * Refuses to run inside the meeting process, since killProcess would then kill the caller.
     * After the end request and the kill, it checks every 20 ms for up to 4000 ms, about 200
     * checks, before giving up.
     */
    private fun terminateMeetingInNewProcess(pid: Int): Boolean {
        Logger.info(
            LOG_TAG,
            "terminateMeetingInNewProcess called, pid=$pid"
        )
        if (pid == Process.myPid()) {
            Logger.error(
                LOG_TAG,
                "terminateMeeting failed, can't call inside meeting process"
            )
            return false
        }
        doRequestEndMeeting(false, true)
        // Kills the pid passed in, not processState.meetingPid.
        Process.killProcess(pid)
        val processFullName = appCtx.packageName + ":" + IZmBusinessLine.Meeting.processExtName
        // Wait until the meeting process is gone, at most about 4 seconds as the launch waits for
        // it; a process still there then, or an interrupt, fails the termination.
        var waitingTime = 0L
        while (ProcessUtils.getProcessPid(appCtx, processFullName) > 0) {
            if (waitingTime >= 4000) {
                return false
            }
            try {
                Thread.sleep(20)
                waitingTime += 20
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return false
            }
        }
        return true
    }

    /**
     * The compare-and-set loop gives concurrent callers distinct values and returns the value
     * before the increment. At 0xffffff it returns 0xffffff and stores 1.
     */
    private fun allocatePid(): Int {
        var value: Int
        var next: Int
        do {
            value = pidCounter.get()
            next = value + 1
            // Wraps around to 1 after 0xffffff
            if (next > 0xffffff) {
                next = 1
            }
        } while (!pidCounter.compareAndSet(value, next))
        return value
    }

    /**
     * Leaves the field set; callers null it afterwards. Exceptions from unbindService are logged
     * and swallowed.
     */
    private fun unbindMeetingService() {
        Logger.info(
            LOG_TAG,
            "unbindMeetingService called"
        )
        serviceConnection?.run {
            try {
                appCtx.unbindService(this)
            } catch (e: Exception) {
                Logger.info(
                    LOG_TAG,
                    "unbindMeetingService called, unbindService failed"
                )
            }
        }
    }

    /**
     * processState is reset even when inMeeting is true and no teardown happened.
     */
    override fun requestEndMeeting(inMeeting: Boolean): Boolean {
        val useNewProcess = utils.isNewProcess(IZmBusinessLine.Meeting.ordinal)
        return doRequestEndMeeting(inMeeting, useNewProcess).also {
            processState = MeetingProcessState()
        }
    }

    override fun addListener(listener: MeetingStateListener): Boolean {
        return listeners.add(listener)
    }

    override fun removeListener(listener: MeetingStateListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * The binder goes to blMessenger before buffered messages are flushed, then listeners hear
     * that the meeting started.
     */
    private fun onMeetingServiceConnected(name: ComponentName?, service: IBinder?) {
        Logger.info(
            LOG_TAG,
            "onMeetingServiceConnected called, name=$name"
        )
        setMeetingService(IZmMeetingService.Stub.asInterface(service))
        PT2MeetingIPCPort.getInstance().flushAllBufferedMessage()
        notifyMeetingState(true)
    }

    /**
     * Runs the same teardown as an end request and resets processState, but does not stop the
     * service.
     */
    private fun onMeetingServiceDisconnected(name: ComponentName?) {
        Logger.info(
            LOG_TAG,
            "onMeetingServiceDisconnected called, name=$name"
        )
        unbindMeetingService()
        setMeetingService(null)
        serviceConnection = null
        utils.removeSetting(appCtx, MEETING_PROCESS_ID_KEY)
        utils.removeSetting(appCtx, MEETING_READY_KEY)
        notifyMeetingState(false)
        blHelper.isMeetingActive = false
        processState = MeetingProcessState()
    }

    /**
     * The new connection is stored in the field before bindService is called, so a later unbind
     * can find it. On Android 14 and later the flags also let the bound service start activities.
     */
    private fun bindMeetingService(args: Bundle, serviceName: String) {
        Logger.info(
            LOG_TAG,
            "bindMeetingService called, serviceName=$serviceName"
        )
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            intent.putExtra(ARGS_EXTRA_KEY, args)
            // The local val shadows the field; this.serviceConnection below writes the field.
            val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    onMeetingServiceConnected(name, service)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    onMeetingServiceDisconnected(name)
                }
            }.also {
                this.serviceConnection = it
            }

            val bindFlag =
                if (ZmOsUtils.isAtLeastU())
                    Context.BIND_IMPORTANT or Context.BIND_ALLOW_ACTIVITY_STARTS
                else
                    Context.BIND_IMPORTANT
            appCtx.bindService(intent, serviceConnection, bindFlag)
        } catch (e: Exception) {
            Logger.info(LOG_TAG, "bindMeetingService called, bindService failed")
        }
    }

    private fun stopMeetingService(serviceName: String) {
        Logger.info(
            LOG_TAG,
            "stopMeetingService called, serviceName=$serviceName"
        )
        try {
            val intent = Intent()
            intent.setClassName(appCtx.packageName, serviceName)
            appCtx.stopService(intent)
        } catch (e: Exception) {
            Logger.info(
                LOG_TAG,
                "stopMeetingService called, stopService failed"
            )
        }
    }

    // update IPC
    private fun setMeetingService(service: IZmMeetingService?) {
        // Keeps the blMessenger binding and the meetingService field in step; null unbinds the
        // meeting line.
        if (service != null) {
            blMessenger.bind(appCtx, IZmBusinessLine.Meeting.ordinal, service)
        } else {
            blMessenger.unbind(appCtx, IZmBusinessLine.Meeting.ordinal)
        }
        meetingService = service
    }
}
