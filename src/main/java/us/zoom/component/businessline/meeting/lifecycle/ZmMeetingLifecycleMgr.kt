/*
 * Drives the meeting engine as a small state machine. initMeeting moves it from Idle through
 * Preparing to Prepared, and release moves it from Prepared through Leaving to Leaved, each acting
 * only from its expected starting state. Setup runs in a fixed order: SDK init, native libraries,
 * sound resources, mainboard init with a generated XML module config, callback registration, then
 * a repeating idle-message loop, and finally a request to open the meeting activity. Whether a
 * separate process was requested decides mainboard init, logger setup, which activity opens and,
 * through processMode, whether release shuts the mainboard down.
 */
package us.zoom.component.businessline.meeting.lifecycle

import android.content.Context
import android.util.SparseArray
import android.util.Xml
import com.belrozo.cmmlib.Logger
import com.belrozo.cmmlib.ZoomAppPropData
import com.belrozo.videobox.config.ConfigForVCode
import com.belrozo.videobox.util.ZMAppPropDataHelper
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlSerializer
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.ZmSingleProcessMeetingActivity
import us.zoom.component.businessline.meeting.api.IZmMeetingState
import us.zoom.proguard.Logger2
import us.zoom.proguard.MeetingEventBus
import us.zoom.proguard.MeetingLifecycle
import us.zoom.proguard.MeetingProcessManager
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.NativeCallbacks
import us.zoom.proguard.NativeLogHelper
import us.zoom.proguard.ProcessUtils
import us.zoom.proguard.ResourceInstaller
import us.zoom.uicommon.activity.ZMBLLaunchingActivity
import us.zoom.videomeetings.R

class ZmMeetingLifecycleMgr(
    private val appCtx: Context,
    private val mainScope: CoroutineScope,
    private val eventBus: MeetingEventBus,
) : MeetingLifecycle {
    companion object {
        private const val TAG = "ZmMeetingLifecycleMgr"

        // if the meeting idle dispatch cost this many times, it will log every action
        private const val slowCallThresholdMs = 300L
    }

    /**
     * Holds the running idle dispatch loop; it is null before startMsgLoop and after stopMsgLoop.
     */
    private var msgLoopJob: Job? = null

    // -1: not initialized, 1: separate meeting process, 0: shared process
    private var processMode = -1

    /**
     * This same instance is added to the SDK in initMeeting and removed in release.
     */
    private var nativeCallbacks = NativeCallbacks(mainScope, eventBus)

    private var state: IZmMeetingState = IZmMeetingState.Idle

    /**
     * Runs invoke and returns its wall-clock duration in ms, logging it only when it reaches
     * threshold; with the default threshold of 0, every call is logged.
     */
    private inline fun measureExecTime(funcName: String, threshold: Long = 0L, invoke: () -> Unit): Long {
        val start = System.currentTimeMillis()
        invoke()
        return (System.currentTimeMillis() - start).also {
            if (it >= threshold) {
                Logger2.info(TAG, "$funcName: exectime=${it}ms, threshold=${threshold}ms")
            }
        }
    }

    /**
     * Copies each entry of fileList (key is the raw resource id, value is the target file name)
     * through ResourceInstaller. A name already in the persisted list is passed as installed. A
     * name is appended only when the install reports success and it was not listed before, so this
     * method adds no duplicates.
     */
    private fun installResources(code: ConfigForVCode, fileList: SparseArray<String>) {
        Logger2.info(TAG, "installResource called")
        // Empty input returns before the config is read from or saved.
        if (fileList.size() == 0) {
            Logger2.info(TAG, "installResource returned, fileList is empty")
            return
        }

        // When the config has no list yet, a new empty one is attached to it first.
        val nameList: MutableList<String> = code.getmInstallResFileNameList()
            ?: mutableListOf<String>().also { code.setmInstallResFileNameList(it) }

        for (i in 0 until fileList.size()) {
            val resId = fileList.keyAt(i)
            val fileName = fileList.valueAt(i)
            val installed = nameList.contains(fileName)
            if (ResourceInstaller.installRawResource(appCtx, resId, fileName, installed)
                && !installed
            ) {
                nameList.add(fileName)
            }
        }
        code.setmInstallResFileNameList(nameList)
        code.save()
    }

    private fun setState(newState: IZmMeetingState) {
        Logger2.info(TAG, "mState will change from $state to $newState")
        state = newState
    }

    /**
     * Serializes an app element that lists the native modules as UTF-8 XML bytes for mainboard
     * init. The codec module, mcm_neon or mcm, follows the same NEON check that
     * loadNativeLibraries uses. On any exception it logs and returns an empty array instead of
     * throwing.
     */
    private fun buildMeetingConfig(isNeonSupported: Boolean): ByteArray {
        Logger2.info(TAG, "getMeetingConfig called, isNeonSupported=$isNeonSupported")
        val serializer: XmlSerializer = Xml.newSerializer()
        val outStream = ByteArrayOutputStream()
        try {
            serializer.setOutput(outStream, "utf-8")
            serializer.startDocument("utf-8", true)
            serializer.run {
                startTag(null, "app")
                attribute(null, "name", "zVideo")
                attribute(null, "version", "1.1")
                startTag(null, "module")
                attribute(null, "name", "zVideoApp")
                attribute(null, "version", "2.0")
                attribute(null, "type", "App")
                endTag(null, "module")
                startTag(null, "module")
                attribute(null, "name", "zVideoUI")
                attribute(null, "version", "2.0")
                attribute(null, "type", "UI")
                endTag(null, "module")
                startTag(null, "module")
                attribute(null, "name", "zWebService")
                attribute(null, "version", "1.0")
                attribute(null, "caps", "IdleHandler")
                endTag(null, "module")
                if (isNeonSupported) {
                    startTag(null, "module")
                    attribute(null, "name", "mcm_neon")
                    attribute(null, "version", "1.0")
                } else {
                    startTag(null, "module")
                    attribute(null, "name", "mcm")
                    attribute(null, "version", "1.0")
                }
                endTag(null, "module")
                startTag(null, "module")
                attribute(null, "name", "ssb_sdk")
                attribute(null, "version", "1.0")
                endTag(null, "module")
                startTag(null, "module")
                attribute(null, "name", "zData")
                attribute(null, "version", "1.0")
                endTag(null, "module")
                startTag(null, "module")
                attribute(null, "name", "zUnifyWebView")
                attribute(null, "version", "1.0")
                endTag(null, "module")

                startTag(null, "module")
                attribute(null, "name", "zKBCrypto")
                attribute(null, "version", "1.0")
                endTag(null, "module")

                endTag(null, "app")
                endDocument()
            }

            return outStream.toByteArray()
        } catch (e: Exception) {
            Logger2.error(TAG, "getMeetingConfig failed, e=$e")
            return ByteArray(0)
        }
    }

    /**
     * initMeeting calls this only for a separate meeting process, after mainboard init. Output is
     * forwarded to Logger2 and the native log helper only when the log hook is enabled.
     */
    private fun configureLogger() {
        Logger.getInstance().run {
            setProcessTypeName("Meeting")
            if (ProcessUtils.isLogHookEnabled()) {
                Logger2.attachLogger(this)
                NativeLogHelper.attach(this)
            }
            setEnabled(true)
            setLevel(1)
            startNativeLog(true)
        }
    }

    /**
     * Loads the libraries one by one in the listed order. A library that fails to load makes
     * System.loadLibrary throw, which is not caught here, so initMeeting stops partway with the
     * state left at Preparing.
     */
    private fun loadNativeLibraries() {
        Logger2.info(TAG, "loadNativeLibs start")
        val startTime = System.currentTimeMillis()
        System.loadLibrary("crypto_sb")
        System.loadLibrary("ssl_sb")
        System.loadLibrary("cmmlib")
        System.loadLibrary("ZoomTask")
        System.loadLibrary("cmmbiz")
        System.loadLibrary("zoom_tp")
        System.loadLibrary("zReflection")
        System.loadLibrary("zNetUtils")
        System.loadLibrary("zWebService")
        System.loadLibrary("zlt")
        System.loadLibrary("nydus")
        System.loadLibrary("zoom")
        System.loadLibrary("zVideoApp")
        System.loadLibrary("zVideoUI")
        System.loadLibrary("annotate")
        System.loadLibrary("zm2d")
        System.loadLibrary("zLoader")
        System.loadLibrary("zData")
        System.loadLibrary("zUnifyWebView")
        System.loadLibrary("ssb_sdk")
        System.loadLibrary("sodium")
        System.loadLibrary("zKBCrypto")
        System.loadLibrary("zMsgAppCommon")
        System.loadLibrary("zMsgApp")
        System.loadLibrary("zMsgUI")
        if (MeetingSdk.getMainboard().isNeonSupported()) {
            System.loadLibrary("viper_neon")
            System.loadLibrary("mcm_neon")
        } else {
            System.loadLibrary("viper")
            System.loadLibrary("mcm")
        }
        val endTime = System.currentTimeMillis()
        Logger2.info(TAG, "loadNativeLibs end, timeUsed=${endTime - startTime}ms")
    }

    /**
     * Maps each bundled sound resource to the file name it is installed under, then hands the map
     * to installResources.
     */
    private fun loadResources() {
        Logger2.info(TAG, "loadResources start")
        val startTime = System.currentTimeMillis()
        val code = ConfigForVCode.readCurrentConfig(appCtx)
        val fileList = SparseArray<String>()
        fileList.put(R.raw.zm_dingdong, "dingdong.pcm")
        fileList.put(R.raw.zm_leave, "leave.pcm")
        fileList.put(R.raw.zm_waiting_room_ding, "wr_ding.pcm")
        fileList.put(R.raw.zm_dingdong1, "dingdong1.pcm")
        fileList.put(R.raw.zm_record_start, "record_start.pcm")
        fileList.put(R.raw.zm_record_stop, "record_stop.pcm")
        fileList.put(R.raw.zm_archival, "archival.pcm")
        fileList.put(R.raw.zm_meeting_raisehand_chime, "meeting_raisehand_chime.pcm")
        fileList.put(R.raw.zm_meeting_chat_chime, "meeting_chat_chime.pcm")
        fileList.put(R.raw.zm_emoji_audio_clap_high, "clap-high.pcm")
        fileList.put(R.raw.zm_emoji_audio_clap_medium, "clap-medium.pcm")
        installResources(code, fileList)
        val endTime = System.currentTimeMillis()
        Logger2.info(TAG, "loadResources end, timeUsed=${endTime - startTime}ms")
    }

    /**
     * 开始消息循环
     * */
    private fun startMsgLoop() {
        Logger2.info(TAG, "startMsgLoop called")
        msgLoopJob?.cancel()
        // The loop runs on the meeting process scope, not mainScope, until msgLoopJob is
        // cancelled. Cancelling first means a repeat call replaces the previous loop.
        msgLoopJob = MeetingProcessManager.getScope().launch {
            while (isActive) {
                // Each pass aims at one dispatch per 300ms. A dispatch taking 120ms is followed by
                // a 180ms delay. One taking 250ms or longer gets the 50ms floor, because 300 minus
                // the cost is then at or below 50. One taking 300ms or more is also logged.
                val cost = measureExecTime(
                    funcName = "MeetingDispatchIdleMsg",
                    threshold = slowCallThresholdMs,
                    invoke = { MeetingSdk.getMessageDispatcher().dispatchIdleMessage() },
                )

                // wait out the rest of the threshold, but at least 50ms
                delay(maxOf(50L, slowCallThresholdMs - cost))
            }
        }
    }

    /**
     * The loop only notices cancellation at isActive or delay, so a dispatch already running
     * finishes first.
     */
    private fun stopMsgLoop() {
        Logger2.info(TAG, "stopMsgLoop called")
        msgLoopJob?.cancel()
        msgLoopJob = null
    }

    /**
     * Acts only in Prepared. A call in any other state, including Preparing or after an earlier
     * release, is ignored.
     */
    override fun release() {
        Logger2.info(TAG, "releaseMeeting called, curState=$state")
        if (state == IZmMeetingState.Prepared) {
            setState(IZmMeetingState.Leaving)

            val sdk = MeetingSdk
            sdk.getMainboard().cleanup()
            // Shutdown applies only when initMeeting ran mainboard init for a separate process.
            if (processMode == 1) {
                sdk.getMainboard().shutdown()
            }
            // The loop is stopped before sdk.release, so it starts no new dispatch against a
            // released SDK.
            stopMsgLoop()
            sdk.removeNativeCallbacks(nativeCallbacks)
            sdk.release()

            processMode = -1
            // The state ends at Leaved, not Idle, so a later initMeeting on this same instance
            // does nothing.
            setState(IZmMeetingState.Leaved)
        }
    }

    /**
     * Runs only from Idle. processType is used only by mainboard init, so shared-process mode
     * ignores it.
     */
    override fun initMeeting(
        commandLine: String,
        processType: Int,
        newProcess: Boolean,
    ) {
        Logger2.info(
            TAG,
            "initMeeting called, commandLine=$commandLine, processType=$processType, newProcess=$newProcess,"
                    + " curState=$state"
        )
        if (state == IZmMeetingState.Idle) {
            processMode = if (newProcess) {
                1
            } else {
                0
            }
            setState(IZmMeetingState.Preparing)

            // init native sdk
            val sdk = MeetingSdk
            sdk.initialize()

            // Libraries and resources load after sdk.initialize and before any mainboard call
            // below.
            loadNativeLibraries()
            loadResources()

            sdk.setInitType(1)
            val isNeonSupported = sdk.getMainboard().isNeonSupported()
            val packageName = appCtx.packageName
            val meetingConfig = buildMeetingConfig(isNeonSupported)

            // Prefixes the program name and splits on runs of whitespace. For example, commandLine
            // "-a  x" gives [mainboard, -a, x].
            val argList = "mainboard $commandLine".split("\\s+".toRegex()).toTypedArray()
            if (newProcess) {
                sdk.getMainboard().init(
                    packageName,
                    "zVideoApp",
                    meetingConfig,
                    argList,
                    processType,
                )
            }
            // Both ready flags are set whether or not the mainboard was initialized here.
            ZoomAppPropData.setIsReady(true)
            ZMAppPropDataHelper.getInstance().setReady(true)

            if (newProcess) {
                configureLogger()
            }

            // Callbacks and the loop are set up before the state becomes Prepared, which is the
            // only state in which release undoes them.
            sdk.addNativeCallbacks(nativeCallbacks)
            startMsgLoop()
            // The activity launch is requested only after the state is Prepared, with no extra
            // data.
            setState(IZmMeetingState.Prepared)

            // request that lead the meeting activity need be opened
            ZMBLLaunchingActivity.requestDoingAction(
                appCtx,
                ZMBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY,
                null,
                if (newProcess) {
                    ZmMainMeetingActivity::class.java
                } else {
                    ZmSingleProcessMeetingActivity::class.java
                }
            )
        }
    }

    fun currentState(): IZmMeetingState = state
}
