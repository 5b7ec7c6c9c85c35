/*
 * Implements IShareSourceHost under a route path and answers a few UI questions for meeting code.
 * It reads annotation edit mode from the annotation manager's singleton and checks whether an
 * activity is a ZmConfPipActivity. It also asks a ZmConfActivity's status container to show a
 * share tip. No module is created, and incoming messages are ignored.
 */
package com.belrozo.videobox.conference.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.videobox.conference.ui.ZmConfActivity;
import com.belrozo.videobox.conference.ui.ZmConfPipActivity;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.api.meeting.IShareSourceHost;
import us.zoom.proguard.MeetingStatusContainer;
import us.zoom.proguard.ZmMessage;
import us.zoom.proguard.ShareSourceModule;
import us.zoom.proguard.ZappPathServiceCallbacks;

@ZmRoute(path = "/meeting/ShareSourceHost", group = "share", name = "IShareSourceHost")
public class ShareSourceHostImpl implements IShareSourceHost {
  private static final String TAG = "ShareSourceHostImpl";

  @Override
  public void init(Context context) {
    // Setup is handed to ZappPathServiceCallbacks together with this instance and the context.
    ZappPathServiceCallbacks.onInit(this, context);
  }

  @NonNull
  @Override
  public String getModuleName() {
    // The module name is the same string as TAG.
    return TAG;
  }

  @Nullable
  @Override
  public ShareSourceModule createModule(@NonNull ZmMainboardType moduleType) {
    // For every mainboard type this returns null, so callers get no module.
    return null;
  }

  @Override
  public <T> void onMessageReceived(@NonNull ZmMessage<T> message) {}

  @Override
  public boolean isInAnnotationMode() {
    ZmAnnotationInstance zmAnnotationInstance = ZmAnnotationMgr.getInstance();
    // With no annotation instance, the host reports that it is not in annotation mode.
    if (zmAnnotationInstance != null) {
      return zmAnnotationInstance.getAnnoDataMgr().isEditMode();
    }
    return false;
  }

  @Override
  public boolean isPip(@Nullable FragmentActivity activity) {
    // instanceof is already false for null, so a null activity returns false.
    return activity != null && activity instanceof ZmConfPipActivity;
  }

  @Override
  public void showNewNoramalShareTip(@Nullable FragmentActivity activity, @NonNull String confNumber) {
    if (activity == null) {
      return;
    }
    // For any activity that is not a ZmConfActivity, or for one with no status container, this
    // does nothing.
    if (activity instanceof ZmConfActivity) {
      MeetingStatusContainer meetingStatusContainer = ((ZmConfActivity) activity).getMeetingStatusContainer();
      if (meetingStatusContainer != null) {
        meetingStatusContainer.showNewNormalShareTip(confNumber);
      }
    }
  }
}
