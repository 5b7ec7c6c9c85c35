/*
 * Read-only view of meeting state for scene switching: each query delegates to a helper, the
 * meeting service, the switch-scene host or the production studio object, and answers false when
 * the service or host is missing. It inherits the activity reference from the base lifecycle data
 * source but does not read it; resetSceneState is its only call that changes state.
 */
package us.zoom.switchscene.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ProductionStudioMgr;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.ISwitchSceneHost;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.BreakoutRoomHelper;
import us.zoom.proguard.ConfFeatureHelper;
import us.zoom.proguard.ConfManager;
import us.zoom.proguard.ConfStateHelper;
import us.zoom.proguard.PipHelper;
import us.zoom.proguard.ServiceManager;
import us.zoom.proguard.SwitchSceneHostProvider;
import us.zoom.proguard.WebinarHelper;

public class MainSceneInfoDataSource extends BaseActivityLifecycleDataSorce {

    @NonNull
    private final static String TAG = "MainSceneInfoDataSource";

    public MainSceneInfoDataSource(@Nullable FragmentActivity activity) {
        super(activity);
    }

    public boolean isMeetingRecording(){
        return ConfStateHelper.isMeetingRecording();
    }

    public boolean isInImmersiveShare() {
        // With no meeting service registered, the immersive share fragment is treated as not
        // shown.
        IZmMeetingService meetingService = ServiceManager.getInstance().getService(IZmMeetingService.class);
        if (meetingService == null) {
            return false;
        }
        return meetingService.isInImmersiveShareFragment();
    }

    public boolean isSpeakerViewActive() {
        return ConfStateHelper.isSpeakerViewActive();
    }

    public boolean isVideoOff() {
        return ConfStateHelper.isVideoOff();
    }

    public boolean hasActiveParticipants() {
        // True when the active participant count is at least one; a count of zero gives false.
        return ConfStateHelper.getActiveParticipantCount() > 0;
    }

    public boolean isSignLanguageOrdered() {
        // Without a host the answer is false, and the miss is logged under the tag
        // hasOrderSignLanguage.
        ISwitchSceneHost switchSceneHost = SwitchSceneHostProvider.getHost();
        if (switchSceneHost == null) {
            ZMLog.i(TAG, "[hasOrderSignLanguage] host is null");
            return false;
        }
        return switchSceneHost.hasOrderSignLanguage();
    }

    public boolean isProducerPublishing(){
        // False when there is no production studio object; otherwise the producer's publishing
        // flag decides.
        ProductionStudioMgr productionStudioMgr = ConfManager.getInstance().getConfInstance().getPSObj();
        return productionStudioMgr != null && productionStudioMgr.isCurrentProducerPublishing();
    }

    public boolean isLiveTranscribing(){
        return ConfFeatureHelper.isLiveTranscribing();
    }

    public boolean isAudioMuted(){
        return ConfStateHelper.isAudioMuted();
    }

    public boolean isScreenShareRunning(){
        return ConfFeatureHelper.isScreenShareRunning();
    }

    public boolean isMeetSwitchToSpotlightedView() {
        // Asks the host whether the gallery view can be shown, passing 3, and returns false with a
        // log line when no host exists.
        ISwitchSceneHost switchSceneHost = SwitchSceneHostProvider.getHost();
        if (switchSceneHost == null) {
            ZMLog.i(TAG, "[isMeetSwitchToSpolightedView] host is null");
            return false;
        }
        return switchSceneHost.canShowGalleryView(3);
    }

    public boolean isBreakoutRoomActive() {
        return BreakoutRoomHelper.isBreakoutRoomActive();
    }

    public boolean isWebinarMode() {
        return WebinarHelper.isWebinarMode();
    }

    public boolean isPictureInPictureActive() {
        return PipHelper.isPictureInPictureActive();
    }

    /**
     * Hands the reset to ConfStateHelper; the other methods here only read state.
     */
    public void resetSceneState() {
        ConfStateHelper.resetSceneState();
    }

}
