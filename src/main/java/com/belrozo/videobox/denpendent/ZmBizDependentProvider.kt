/*
 * Supplies the app-side implementations of the main board, audio, caption and share dependent
 * APIs. Each is created lazily on its getter's first call and kept for the provider's lifetime.
 * The inner implementations mostly forward to app singletons such as ZmPTApp, PTAwareMessenger,
 * AudioRouteManager and ToastUtils. The audio implementation also keeps a flag recording whether
 * Bluetooth permission was already requested. It finds the conference activity through
 * ZMActivity.getActivity to show tips and dialogs, and does nothing when that activity is not
 * found. The getters can be called in any order.
 */
package com.belrozo.videobox.denpendent

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.VideoBoxApplication
import com.belrozo.videobox.confapp.TipMessageType
import com.belrozo.videobox.conference.ui.ZmConfActivity
import com.belrozo.videobox.mainboard.IMainBoard
import com.belrozo.videobox.mainboard.module.ZmMainBoardFactory
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation
import com.belrozo.videobox.view.tipsnew.NormalMessageButtonTipNew
import us.zoom.component.blbase.blcore.messenger.messages.platform.IZmPTAwareMessage
import us.zoom.core.model.ZmMainboardType
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AudioDependentApi
import us.zoom.proguard.AudioRouteConfig
import us.zoom.proguard.AudioRouteManager
import us.zoom.proguard.AudioSourceTypeDispatcher
import us.zoom.proguard.AutoCallingDialog
import us.zoom.proguard.CloseCaptionDependentApi
import us.zoom.proguard.ConfModuleProvider
import us.zoom.proguard.IZmMainBoard
import us.zoom.proguard.Logger2
import us.zoom.proguard.MainBoardDependentApi
import us.zoom.proguard.MeetingCaptionHelper
import us.zoom.proguard.PTAwareMessenger
import us.zoom.proguard.PermissionUtils
import us.zoom.proguard.ShareDependentApi
import us.zoom.proguard.TipMessageInfo
import us.zoom.proguard.ToastUtils
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMTipFragment
import us.zoom.videomeetings.R

class ZmBizDependentProvider {
    companion object {
        const val TAG = "ZmBizDependentProvider"
    }

    /**
     * The default lazy is synchronized, so concurrent first calls from different threads still get
     * one shared instance.
     */
    private val mainBoardDependentApi: Lazy<MainBoardDependentApiImpl> =
        lazy { MainBoardDependentApiImpl() }

    private val audioDependentApi: Lazy<AudioDependentApiImpl> =
        lazy { AudioDependentApiImpl() }

    /**
     * One shared tip object: updateHoldingAudioTip shows and dismisses through it, so dismiss acts
     * on the same tip that was shown.
     */
    private val mNormalMessageButtonTipNew = lazy { NormalMessageButtonTipNew() }

    private val closeCaptionDependentApi: Lazy<CloseCaptionDependentApiImpl> =
        lazy { CloseCaptionDependentApiImpl() }

    private val mShareDependentApi: Lazy<ShareDependentApiImpl> =
        lazy { ShareDependentApiImpl() }

    fun getAudioDependentApi() = audioDependentApi.value

    fun getCloseCaptionDependentApi(): CloseCaptionDependentApi = closeCaptionDependentApi.value

    fun getNormalMessageButtonTipNew(): NormalMessageButtonTipNew = mNormalMessageButtonTipNew.value

    fun getShareDependentApi(): ShareDependentApi = mShareDependentApi.value

    /**
     * Unlike the other getters, this one returns the concrete implementation type rather than the
     * interface.
     */
    fun getMainBoardDependentApi(): MainBoardDependentApiImpl = mainBoardDependentApi.value

    /**
     * Each method forwards straight to an app singleton, and no state is kept here.
     */
    inner class MainBoardDependentApiImpl : MainBoardDependentApi {
        override fun getSdkAuthResult(): Int {
            return ZmPTApp.getInstance().sdkApp.sdkAuthResult
        }

        override fun createMainBoard(zmMainboardType: ZmMainboardType, mainBoard: IMainBoard): IZmMainBoard {
            return ZmMainBoardFactory.createMainBoard(zmMainboardType, mainBoard)
        }

        override fun notifyStabilityServiceCrashInfo() {
            VideoBoxApplication.getNonNullSelfInstance().notifyStabilityServiceCrashInfo()
        }

    }

    inner class ShareDependentApiImpl : ShareDependentApi {
        override fun getGiftUpgradeUrl(): String {
            return ZmPTApp.getInstance().confApp.giftUpgradeUrl
        }
    }

    inner class AudioDependentApiImpl : AudioDependentApi {
        /**
         * Set on the first permission request and never cleared, so it lasts as long as this
         * provider's cached AudioDependentApiImpl.
         */
        private var bluetoothPermissionRequested = false

        override fun disablePhoneAudio() {
            PTAwareMessenger.getInstance().sendMessage(IZmPTAwareMessage.ACTION_DISABLE_PHONE_AUDIO.ordinal, null)
        }

        override fun isPhoneAudioActive(): Boolean = PTAwareMessenger.getInstance().isPhoneAudioActive()

        override fun isPhoneCallActive(): Boolean = PTAwareMessenger.getInstance().isPhoneCallActive()

        override fun updateCarConnectState() {
            PTAppDelegation.getInstance().updateCarConnectState()
        }

        override fun disconnectAudio() {
            ConfModuleProvider.getInstance().getAudioModule().disconnectAudio()
        }

        /**
         * Passing true shows the holding-audio tip over the conference activity if one exists.
         * Passing false dismisses only when a tip named TIP_HOLDING_AUDIO is currently shown, so
         * other tip states are left alone.
         */
        override fun updateHoldingAudioTip(holding: Boolean) {
            if (holding) {
                val topActivity = ZMActivity.getActivity(ZmConfActivity::class.java.name)
                if (topActivity != null) {
                    // The tip is keyed by the enum name, the same key that isTipShown checks in
                    // the else branch.
                    val info =
                        TipMessageInfo.Builder(TipMessageType.TIP_HOLDING_AUDIO.name, 0L)
                            .setMessage(topActivity.getString(R.string.zm_msg_unhold_meeting_audio_516154))
                            .builder()
                    getNormalMessageButtonTipNew().showforCS(topActivity.supportFragmentManager, info)
                }
            } else if (ZMTipFragment.isTipShown(TipMessageType.TIP_HOLDING_AUDIO.name)) {
                getNormalMessageButtonTipNew().dismiss()
            }
        }

        override fun onAudioSourceTypeChanged(sourceType: Int) {
            AudioSourceTypeDispatcher.getInstance().onAudioSourceTypeChanged(sourceType)
        }

        override fun showToast(message: String, duration: Int) {
            ToastUtils.show(message, duration)
        }

        override fun setAudioDeviceEnabled(enabled: Boolean) {
            // Below the version accepted by isAtLeastU, the call is a no-op, and a null device
            // controller also turns it into a no-op.
            if (ZmOsUtils.isAtLeastU()) {
                AudioRouteManager.getInstance(VideoBoxApplication.getNonNullInstance()).getAudioDeviceController()?.setEnabled(enabled)
            }
        }

        override fun onAudioStoppedByCallOffhook() {
            ToastUtils.show(
                R.string.zm_msg_audio_stopped_by_call_offhook,
                Toast.LENGTH_LONG
            )
        }

        override fun switchAudioRoute(type: Int) {
            // Both the OS version check and AudioRouteConfig must pass; otherwise the route
            // request is dropped.
            if (ZmOsUtils.isAtLeastU() && AudioRouteConfig.getInstance().isEnabled()) {
                val audioRouteMgr = AudioRouteManager.getInstance(VideoBoxApplication.getNonNullInstance())
                // map the requested route type to the matching audio route
                when (type) {
                    // For example, type 2 selects the speaker and type 1 the earpiece.
                    2 -> audioRouteMgr.switchToSpeaker()
                    1 -> audioRouteMgr.switchToEarpiece()
                    // Types 4 and 16 both go to Bluetooth. Any value not listed, such as 0 or 3,
                    // falls through the when and leaves the route unchanged.
                    4,
                    16 -> audioRouteMgr.switchToBluetooth()
                    8 -> audioRouteMgr.switchToWiredHeadset()
                    32 -> audioRouteMgr.switchToUsbHeadset()
                }
            }
        }

        override fun checkBluetoothPermission(context: Context) {
            // Acts only when the OS version passes isAtLeastS, BLUETOOTH_CONNECT is not yet
            // granted and a Bluetooth headset is on; otherwise it returns silently.
            if (ZmOsUtils.isAtLeastS() && !PermissionUtils.hasPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) && HeadsetUtil.getInstance().isBluetoothHeadsetOn()
            ) {
                Logger2.log(TAG, "checkBluetoothPermission: ")
                // A context that is not a FragmentActivity gets neither a permission request nor a
                // toast.
                if (context is FragmentActivity) {
                    // Before the first request no rationale is shown either, so the user is asked
                    // once; after that, no rationale means the permission is not grantable by a
                    // new prompt, so the user is told via toast instead of being asked again.
                    if (bluetoothPermissionRequested &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                        val notAllowText = context.getString(R.string.zm_title_unable_access_notifications_516165) +
                                ", " +
                                context.getString(R.string.zm_msg_unable_access_notifications_516165)
                        ToastUtils.show(
                            notAllowText,
                            Toast.LENGTH_LONG
                        )
                    } else {
                        // The flag is set before requesting. If the user then denies with no
                        // rationale shown, the next call shows the toast instead of asking again.
                        bluetoothPermissionRequested = true
                        PermissionUtils.requestPermissions(
                            context,
                            arrayOf(Manifest.permission.BLUETOOTH_CONNECT),
                            1030
                        )
                    }
                }
            }
        }

        override fun showAutoCallingDialog(phoneNumber: String) {
            val confActivity =
                ZMActivity.getActivity(ZmConfActivity::class.java.name)
            // With no conference activity found, the dialog is skipped and phoneNumber is dropped.
            if (confActivity != null) {
                AutoCallingDialog.show(confActivity, phoneNumber)
            }
        }

        /**
         * Passes type and data on unchanged. disablePhoneAudio is the same call with a fixed
         * action ordinal and null data.
         */
        override fun sendPTAwareMessage(type: Int, data: ByteArray?) {
            PTAwareMessenger.getInstance().sendMessage(type, data)
        }
    }

    inner class CloseCaptionDependentApiImpl : CloseCaptionDependentApi {
        override fun enableMeetingManualCaption(enabled: Boolean) {
            MeetingCaptionHelper.enableManualCaption(enabled)
        }

    }

}
