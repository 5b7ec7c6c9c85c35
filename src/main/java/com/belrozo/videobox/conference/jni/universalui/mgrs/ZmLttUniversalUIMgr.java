/*
 * Gives Java callers five lookups about a speaker, each keyed by a conference instance type and
 * one or two node ID strings. Each public method passes its arguments unchanged to a private
 * native method and returns that result as is. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.belrozo.videobox.conference.jni.universalui.mgrs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZmLttUniversalUIMgr {
  private static final String TAG = "ZmLttUniversalUIMgr";

  // some api of smartspeaker
  // get speaker's name of smartspeaker
  @Nullable
  public String getZRSpeakerName(int confInstType, @NonNull String senderNodeId) {
    // A null result from native code reaches the caller unchanged, as the @Nullable mark says, so
    // callers must check it before use.
    return getZRSpeakerNameImpl(confInstType, senderNodeId);
  }

  // get speaker's avatar of smartspeaker
  @Nullable
  public String getZRSpeakerAvataPath(int confInstType, @NonNull String senderNodeId) {
    return getZRSpeakerAvataPathImpl(confInstType, senderNodeId);
  }

  // get speaker's messageScreeName of smartspeaker
  @Nullable
  public String getZRMsgScreenName(int confInstType, @NonNull String senderNodeId) {
    return getZRMsgScreenNameImpl(confInstType, senderNodeId);
  }

  // is same smartspeaker user
  public boolean isSameZRSmartSpeakerUser(int confInstType, @NonNull String nodeId1, @NonNull String nodeId2) {
    return isSameZRSmartSpeakerUserImpl(confInstType, nodeId1, nodeId2);
  }

  public boolean shouldShowZRSpeakerAvatar(int confInstType, @NonNull String nodeId) {
    return shouldShowZRSpeakerAvatarImpl(confInstType, nodeId);
  }

  // native api
  private native String getZRSpeakerNameImpl(int confInstType, @NonNull String senderNodeId);
  /**
   * These native methods are bound through JNI, so calling any of them before its native library
   * is loaded throws UnsatisfiedLinkError.
   */
  private native String getZRSpeakerAvataPathImpl(int confInstType, @NonNull String senderNodeId);
  private native String getZRMsgScreenNameImpl(int confInstType, @NonNull String senderNodeId);
  private native boolean isSameZRSmartSpeakerUserImpl(int confInstType, @NonNull String nodeId1, @NonNull String nodeId2);
  private native boolean shouldShowZRSpeakerAvatarImpl(int confInstType, @NonNull String senderNodeId);


}
