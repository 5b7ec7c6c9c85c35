/*
 * Drives a recording screen. Mutable local flags for tabs, audio, video, countdown, upload and
 * dialogs are rebuilt into five StateFlows by publishStates after each change, and one-off
 * navigation and dialog requests go out through eventFlow. UI actions change those flags and call
 * into recordingUseCase, projectionMgr and cameraMgr. A three-step CountDownTimer runs before
 * recording or screen capture starts. A coroutine flow turns elapsed milliseconds into clock text
 * while the recording flag is true. Three inner listeners receive camera, share-frame and upload
 * callbacks after startObserving registers them, and onCleared unregisters them.
 */
package us.zoom.zclips.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import us.zoom.common.ps.jnibridge.PSCallback
import us.zoom.common.ps.jnibridge.PSMgr
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.CameraEventListener
import us.zoom.proguard.CameraMgr
import us.zoom.proguard.PsEventListener
import us.zoom.proguard.ProjectionMgr
import us.zoom.proguard.RecordingControlsState
import us.zoom.proguard.RecordingDialogState
import us.zoom.proguard.RecordingEvent
import us.zoom.proguard.RecordingTabsState
import us.zoom.proguard.RecordingUseCase
import us.zoom.proguard.ShareFrameListener
import us.zoom.proguard.ZClipsToolbarUIState
import us.zoom.proguard.ZClipsUtils
import us.zoom.zclips.data.ZClipsServiceImpl

class ZClipsRecordingViewModel(
    private val appCtx: Context,
    private val psMgr: PSMgr,
    private val projectionMgr: ProjectionMgr,
    private val cameraMgr: CameraMgr,
    private val utils: ZClipsUtils,
    private val recordingUseCase: RecordingUseCase,
    private val psCallback: PSCallback
) : ViewModel() {

    companion object {
        private const val TAG = "ZClipsRecordingActivityViewModel"
        /**
         * With COUNTDOWN_MS 2999, onTick computes about 2999/1000+1 = 3, then 1999/1000+1 = 2,
         * then 999/1000+1 = 1, so the countdown shows 3, 2, 1 before onFinish.
         */
        const val TICK_MS = 1000
        const val COUNTDOWN_MS = 2999L

        /**
         * availableTabs uses extendedTabs when utils.d() is true and basicTabs otherwise. ShareTab
         * is first in both lists, so it is always the initial selectedTab.
         */
        val basicTabs: List<RecordingTab> = listOf(RecordingTab.ShareTab, RecordingTab.RecordTab)
        val extendedTabs: List<RecordingTab> =
            listOf(RecordingTab.ShareTab, RecordingTab.CameraTab, RecordingTab.RecordTab)
    }

    // ─── 로컬 상태 ─────────────────────────────────────────────────
    private val availableTabs = if (utils.d()) extendedTabs else basicTabs

    /**
     * Volatile because the elapsed-time flow reads this flag in its builder loop, which flowOn
     * moves to Dispatchers.Default. toggleRecording and startRecordingTimer write it from the
     * caller's thread.
     */
    @Volatile
    private var recording = false
    /**
     * A non-null value means a countdown is in progress. isCountingDown and the guard in
     * startCountdown both rely on this.
     */
    private var tickTimer: RecordingCountdown? = null
    /**
     * A non-null value means the elapsed-time coroutine is running. startRecordingTimer refuses to
     * start a second one.
     */
    private var timerJob: Job? = null
    /**
     * Set by the first startObserving call, so that listeners are registered only once.
     */
    private var observing = false

    private var countdownText = ""
    private var selectedTab: RecordingTab = availableTabs[0]
    private var videoEnabled = true
    private var audioEnabled = true
    private var inPipMode = false
    private var uploading = false
    private var showStopDialog = false
    private var showExitDialog = false
    private var showConfirmDialog = false
    private var showCancelDialog = false
    private var showError = false
    private var elapsedText = "00:00"
    /**
     * Holds the upload errorMsg as text while the error dialog is shown. Cleared when the error is
     * dismissed.
     */
    private var uploadErrorCode = ""

    // ─── Listener 대리자 ───────────────────────────────────────────
    private val shareFrameSink = ShareFrameSink()
    /**
     * These instances are kept as fields so the same objects passed to observe and to cameraMgr.a
     * are later passed to unobserve and cameraMgr.b.
     */
    private val recordingListener = RecordingListener()
    private val cameraEventSink = CameraEventSink()

    // ─── StateFlow ───────────────────────────────────────────────
    private val _controlsState  = MutableStateFlow(buildControlsState())
    /**
     * These initial builds run during construction and read the state fields declared above, such
     * as selectedTab. Those fields must stay declared before these lines, or the builders would
     * read uninitialized values.
     */
    private val _visibilityState = MutableStateFlow(buildVisibilityState())
    private val _tabState        = MutableStateFlow(buildTabState())
    private val _dialogState     = MutableStateFlow(buildDialogState())
    private val _elapsedTimeState = MutableStateFlow(getElapsedText())

    val dialogFlow: StateFlow<RecordingDialogState> = _dialogState
    /**
     * Has no replay and no buffer. emit suspends until every current collector takes the event,
     * and an event emitted while nothing collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<RecordingEvent>()
    val eventFlow: SharedFlow<RecordingEvent> = _eventFlow

    val controlsFlow: StateFlow<RecordingControlsState> = _controlsState
    val tabsFlow: StateFlow<RecordingTabsState> = _tabState
    val visibilityFlow: StateFlow<ZClipsToolbarUIState> = _visibilityState
    val elapsedTimeFlow: StateFlow<String> = _elapsedTimeState

    // ─── 공개 API ────────────────────────────────────────────────

    fun onClickConfirmBtnOnDialog(uiState: RecordingDialogState) {
        // Each clicked flag is checked on its own in this fixed order, so one call can act on
        // several flags. publishStates runs once at the end.
        if(uiState.stopClicked) {
            showStopDialog = false
            // uploading is set before stopping. The record button then stays disabled and loading
            // shows until OnAsyncRecordingUploadFinished clears it.
            uploading = true
            stopRecording(true)
        }

        if(uiState.exitClicked) {
            showExitDialog = false
            stopRecording(false)
        }

        if(uiState.confirmClicked) {
            showConfirmDialog = false
            uploading = false
            // Launched because exitAndKillProcess suspends on the event emit.
            viewModelScope.launch {
                exitAndKillProcess()
            }
        }

        if(uiState.cancelClicked) {
            showCancelDialog = false
            uploading = true
            recordingUseCase.e()
        }

        // The error dialog is cleared only here. dismissDialog has no branch for errorDismissed.
        if(uiState.errorDismissed) {
            showError = false
            uploadErrorCode = ""
        }

        publishStates()
    }

    /**
     * Only hides the clicked dialogs. No recording or upload call is made.
     */
    fun dismissDialog(uiState: RecordingDialogState) {
        if(uiState.stopClicked)
            showStopDialog = false

        if(uiState.exitClicked)
            showExitDialog = false

        if(uiState.confirmClicked)
            showConfirmDialog = false

        if(uiState.cancelClicked)
            showCancelDialog = false

        publishStates()
    }


    fun onPIPModeChanged(isInPipMode: Boolean) {
        ZMLog.d(TAG, "onPIPModeChanged called")
        inPipMode = isInPipMode
        publishStates()
    }
    fun selectTab(tab: RecordingTab) {
        // Returns early when the tab is unchanged, so no identical state is republished.
        if (selectedTab == tab) return
        selectedTab = tab
        publishStates()
    }

    fun onCaptureStopped() {
        recordingUseCase.c()
    }

    fun onRequestExitAndKillProcess(result: Boolean) {
        stopRecording(result)
        viewModelScope.launch {
            exitAndKillProcess()
        }
    }

    fun startObserving(isVideoOn: Boolean, isAudioOn: Boolean) {
        // Later calls are ignored entirely, including their video and audio values.
        if (observing) return
        videoEnabled = isVideoOn
        audioEnabled = isAudioOn
        psCallback.observe(recordingListener)
        cameraMgr.a(cameraEventSink)
        observing = true
        publishStates()
    }

    fun onRecordingPermissionResult(resultCode: Int, data: Intent?) {
        // Any other result code leaves state unchanged. On RESULT_OK, projection starts only after
        // the countdown ends, through applyRecordingResult.
        if (resultCode == Activity.RESULT_OK) {
            startCountdown { applyRecordingResult(resultCode, data) }
        }
    }

    override fun onCleared() {
        // Stops with isTimeOver true before unregistering the upload and camera listeners.
        stopRecording(true)
        psCallback.unobserve(recordingListener)
        cameraMgr.b(cameraEventSink)
        super.onCleared()
    }

    // ─── 액션 ────────────────────────────────────────────────────

    fun toggleAudio() {
        audioEnabled = !audioEnabled
        applyAudioState()
        publishStates()
    }

    fun resetTimer() {
        cancelCountdown()
        publishStates()
    }

    fun showStopDialog() {
        // Sets the exit dialog flag. Confirming that dialog calls stopRecording(false).
        showExitDialog = true
        publishStates()
    }

    fun onClickClose() {
        // While uploading, closing only asks for confirmation. Confirming clears uploading and
        // exits.
        if(uploading) {
            showConfirmDialog = true
            publishStates()
            return
        }
        viewModelScope.launch {
            // When j() is true, the event depends on state. Video on with ShareTab gives
            // showStopDialog. Video on with another tab gives backFromRecorder when utils.d() is
            // true, otherwise showStopDialog. Video off gives showStopDialog. When j() is false,
            // the screen exits directly.
            if(recordingUseCase.j()) {
                if (videoEnabled) {
                    if(selectedTab == RecordingTab.ShareTab) {
                        _eventFlow.emit(RecordingEvent(showStopDialog = true))
                    } else {
                        if(utils.d()) {
                            _eventFlow.emit(RecordingEvent(backFromRecorder = true))
                        } else {
                            _eventFlow.emit(RecordingEvent(showStopDialog = true))
                        }
                    }
                } else {
                    _eventFlow.emit(RecordingEvent(showStopDialog = true))
                }
            } else {
                exitAndKillProcess()
            }
        }
    }

    fun showConfirmDialog() {
        // Sets the stop dialog flag. Confirming that dialog marks uploading and calls
        // stopRecording(true).
        showStopDialog = true
        publishStates()
    }

    fun toggleRecording() {
        // If i() is true, d() is called, and recording becomes false once j() is still true and
        // i() has turned false. Otherwise b() is called and recording becomes true under the
        // mirrored check. While recording is false, the timer flow skips emitting, so the shown
        // time pauses.
        if (recordingUseCase.i())
        {
            recordingUseCase.d()
            if (recordingUseCase.j()) {
                if(!recordingUseCase.i()) {
                    recording = recordingUseCase.i()
                }
            }
        }
        else
        {
            recordingUseCase.b()
            if (recordingUseCase.j()) {
                if(recordingUseCase.i()) {
                    recording = recordingUseCase.i()
                }
            }
        }
        publishStates()
    }

    fun onClickStartRecording() {
        // Only RecordTab starts through this countdown. Screen capture starts through
        // onRecordingPermissionResult, and other tabs get an error event.
        if (selectedTab == RecordingTab.RecordTab) {
            startCountdown { startRecording() }
        } else {
            viewModelScope.launch {
                _eventFlow.emit(RecordingEvent(error = true))
            }

        }
    }

    fun resetUtils() {
        utils.b()
        publishStates()
    }

    fun toggleVideo() {
        videoEnabled = !videoEnabled
        applyVideoState()
        publishStates()
    }

    fun onPlaceholder() {  }

    // ─── 내부 헬퍼 ───────────────────────────────────────────────
    private fun startCountdown(afterCountdown: () -> Unit) {
        // A second call during a countdown is ignored, so the first call's callback is the one
        // that runs.
        if (tickTimer == null) {
            tickTimer = RecordingCountdown(afterCountdown)
            tickTimer?.start()
        }
    }

    private fun startRecording() {
        recordingUseCase.a(videoEnabled, audioEnabled)
        startRecordingTimer()
    }

    private fun stopRecording(isTimeOver: Boolean) {
        // The timer stops first, resetting elapsedText to 00:00. The projection is then stopped
        // and its frame listener detached with null, so no more frames reach psMgr, before
        // isTimeOver is passed to the use case.
        stopRecordingTimer()
        projectionMgr.b()
        projectionMgr.a(null)
        recordingUseCase.b(isTimeOver)
    }

    private fun applyRecordingResult(code: Int, data: Intent?) {
        recordingUseCase.a(audioEnabled)
        // The frame sink is attached before the projection is started with the permission result,
        // so it is in place for the first frames.
        projectionMgr.a(shareFrameSink)
        projectionMgr.a(code, data)
        startRecordingTimer()
    }

    private fun applyAudioState() {
        if (audioEnabled) recordingUseCase.g()
        else recordingUseCase.a()
    }

    private fun applyVideoState() {
        if (videoEnabled) recordingUseCase.a(null)
        else recordingUseCase.f()
    }

    private fun cancelCountdown() {
        // Does nothing when no countdown runs. Otherwise it clears the shown digit and frees the
        // guard, so a new countdown can start.
        tickTimer?.let {
            countdownText = ""
            it.cancel()
            tickTimer = null
        }
    }

    private fun isCountingDown(): Boolean = tickTimer != null

    private fun getElapsedText(): String = elapsedText

    private fun startRecordingTimer() {
        if (timerJob == null) {
            // recording is taken from i() at start. The loop emits 0 at once when that value is
            // true, then one more second per one-second delay.
            recording = recordingUseCase.i()
            timerJob = viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    flow {
                        var time = 0L
                        while (currentCoroutineContext().isActive) {
                            if (recording) {
                                emit(time)
                                time += 1000
                            }
                            // Time advances only in the iterations that emit, while recording (not
                            // while paused), in steps of 1000 ms per one-second delay.
                            delay(1000)
                        }
                    }
                        .map { elapsed ->
                            val hours = TimeUnit.MILLISECONDS.toHours(elapsed)
                            // Worked example: 3,725,000 ms gives hours 1, remainElapsed 125,000,
                            // minutes 2, remainMinutes 120,000 and seconds 5, so the text is
                            // 01:02:05. For 65,000 ms the hours are 0 and the text is 01:05.
                            val remainElapsed = elapsed - (hours * 3_600_000)
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(remainElapsed)
                            val remainMinutes = minutes * 60_000
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(remainElapsed - remainMinutes)
                            val hh = if (hours >= 10) "$hours" else "0$hours"
                            val mm = if (minutes >= 10) "$minutes" else "0$minutes"
                            val ss = if (seconds >= 10) "$seconds" else "0$seconds"
                            if (hours > 0) "$hh:$mm:$ss" else "$mm:$ss"
                        }
                        .flowOn(Dispatchers.Default)
                        .collect {
                            // collect runs on Dispatchers.Main, from the withContext above, so
                            // fields and StateFlows are updated there and not on the Default
                            // builder thread.
                            elapsedText = it
                            publishStates()
                        }
                }
            }
        }
    }

    private fun stopRecordingTimer() {
        timerJob?.let {
            // The text is reset but not published here. Callers that publish afterwards show
            // 00:00.
            elapsedText = "00:00"
            it.cancel()
            timerJob = null
        }
    }

    private fun buildDialogState(): RecordingDialogState =
        RecordingDialogState(showStopDialog = showStopDialog, showExitDialog = showExitDialog, showConfirmDialog = showConfirmDialog, showCancelDialog = showCancelDialog, showError = showError, uploadErrorCode = uploadErrorCode)

    /**
     * Example: in PiP on ShareTab with video on, previewEnabled is true. The record button needs
     * j() to be false, no countdown running and no upload in progress.
     */
    private fun buildControlsState() = RecordingControlsState(
        previewEnabled = videoEnabled && (inPipMode || selectedTab == RecordingTab.RecordTab),
        showVolumeButton = !inPipMode,
        showPreviewButton = selectedTab == RecordingTab.ShareTab || selectedTab == RecordingTab.CameraTab,
        showFlipButton = videoEnabled && selectedTab == RecordingTab.CameraTab,
        recordButtonEnabled = !recordingUseCase.j() && !isCountingDown() && !uploading,
        recordingVisible = recordingUseCase.j(),
        recordingLoading = uploading,
        countdownActive = isCountingDown()
    )

    private fun buildTabState(): RecordingTabsState {
        // indexOf gives -1 if selectedTab is not in availableTabs, for example CameraTab while
        // basicTabs are in use.
        return RecordingTabsState(tabs = availableTabs, selectedIndex = availableTabs.indexOf(selectedTab))
    }

    /**
     * On ShareTab while j() is true, the audio toggle, close button and record button are hidden.
     * The timer and indicator stay visible.
     */
    private fun buildVisibilityState() = ZClipsToolbarUIState(
        showVideoToggle = true,
        showAudioToggle = !recordingUseCase.j() || selectedTab != RecordingTab.ShareTab,
        showStartResetButton = !recordingUseCase.j(),
        showCloseButton = !recordingUseCase.j() || selectedTab != RecordingTab.ShareTab,
        showRecordingButton = !recordingUseCase.j() || selectedTab != RecordingTab.ShareTab,
        showRecordingTimer = recordingUseCase.j(),
        showRecordingIndicator = recordingUseCase.j(),
        showInfoButton = true,
        showDivider = utils.e() && selectedTab != RecordingTab.ShareTab,
        showVolumeButton = !uploading,
        showRecordingControls = selectedTab != RecordingTab.ShareTab,
        showPreviewControls = selectedTab != RecordingTab.ShareTab && videoEnabled,
        showTabBar = true,
        isRecordTabVisible = true,
        isMicEnabled = audioEnabled,
        isCameraEnabled = videoEnabled,
        isRecording = recordingUseCase.i(),
        isCameraFront = cameraMgr.f(),
        countdownText = countdownText
    )

    /**
     * All five states are rebuilt on every call. StateFlow ignores a value equal to its current
     * one, so collectors only see states whose equals differs.
     */
    private fun publishStates() {
        _controlsState.value  = buildControlsState()
        _visibilityState.value = buildVisibilityState()
        _tabState.value        = buildTabState()
        _dialogState.value     = buildDialogState()
        _elapsedTimeState.value = getElapsedText()
    }

    private suspend fun exitAndKillProcess() {
        // The goToFeed emit suspends until collectors take it, so navigation is handed off before
        // the teardown calls below run.
        _eventFlow.emit(RecordingEvent(goToFeed = true))
        ZClipsServiceImpl.a().zclipsDiContainer.c().a()
        psMgr.l()
        utils.c()
    }

    // ─── 수신 대리자 ──────────────────────────────────────────────
    private inner class CameraEventSink : CameraEventListener {
        /**
         * Forces video off and applies it to the use case, just as toggleVideo would when turning
         * video off.
         */
        override fun k() {
            videoEnabled = false
            applyVideoState()
            publishStates()
        }

        override fun onBeforeSwitchCamera() {
            // Makes the same f() call that applyVideoState uses when video is off, before the
            // camera switches.
            recordingUseCase.f()
        }

        override fun b(cameraId: String) {
            // Passes the new camera id through recordingUseCase.a. applyVideoState calls it with
            // null when turning video on.
            recordingUseCase.a(cameraId)
        }
    }

    private inner class ShareFrameSink : ShareFrameListener {
        override fun a(
            width: Int, height: Int, bufferSize: Int, format: Int, data: ByteBuffer
        ) {
            // If psMgr.d() returns null, the frame is dropped.
            psMgr.d()
                ?.nativeFeedShareFrameData(width, height, bufferSize, data)
        }

        override fun a() {
            onCaptureStopped()
        }
    }

    private inner class RecordingListener : PsEventListener {
        override fun OnAsyncRecordingUploadFinished(
            viewType: Int, errorCode: Int, errorMsg: Int
        ) {
            // Every upload-finished callback clears uploading. Only a matching viewType with
            // errorCode 3 opens a dialog and stops. errorMsg 2002 opens the cancel dialog, and any
            // other errorMsg opens the error dialog with its code. utils.a() then runs in every
            // case.
            uploading = false
            if (viewType == recordingUseCase.h() && errorCode == 3) {
                if (errorMsg == 2002) {
                    showCancelDialog = true
                } else {
                    showError = true
                    uploadErrorCode = errorMsg.toString()
                }
                stopRecording(false)
            }
            publishStates()

            utils.a()
        }
    }

    /**
     * CountDownTimer delivers onTick and onFinish on the Looper of the thread that created it.
     */
    private inner class RecordingCountdown(
        private val doAfterFinish: () -> Unit
    ) : CountDownTimer(COUNTDOWN_MS, TICK_MS.toLong()) {
        override fun onTick(millisUntilFinished: Long) {
            countdownText = ((millisUntilFinished / 1000) + 1).toString()
            publishStates()
        }

        override fun onFinish() {
            doAfterFinish()
            // tickTimer is cleared only after doAfterFinish. isCountingDown is therefore still
            // true while that callback runs, and a startCountdown call made inside it would be
            // ignored.
            tickTimer = null
            countdownText = ""
            publishStates()
        }
    }
}
