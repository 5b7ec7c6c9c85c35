/*
 * Asks native code for a user's raise-hand rank in a given room and conference instance type. It
 * logs the arguments and the rank at debug level, then returns the rank unchanged.
 */
package com.belrozo.videobox.conference.jni.universalui.mgrs;

import us.zoom.proguard.Logger2;
import us.zoom.proguard.StringBuilderUtils;

public class ZmRaiseHandUniversalUIMgr {
  private static final String TAG = "ZmRaiseHandUniversalUIMgr";

  public int getRaiseHandRankById(int confInstType, int roomId, long userId) {
    int rank = getRaiseHandRankByIdImpl(confInstType, roomId, userId);
    Logger2.debug(TAG, StringBuilderUtils.concat("getRaiseHandRankById called, confInstType=", confInstType,
        ", roomId=", roomId, ", userId=").append(userId).append(", rank=").append(rank).toString());
    return rank;
  }

  private native int getRaiseHandRankByIdImpl(int confInstType, int roomId, long userId);
}
