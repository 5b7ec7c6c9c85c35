/*
 * Passes a native raise-hand change on to the Java message dispatcher. initialize and unInitialize
 * call the native init and uninit methods and set mIsInitialized to match.
 * OnRaiseHandIndexArrayChanged puts the conference instance type into a header of type
 * RAISE_HAND_INDEX_ARRAY_CHANGED and dispatches it. The roomId is only logged.
 */
package com.belrozo.videobox.conference.jni.universalui.sinks;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

import us.zoom.proguard.ConfMsgDispatcher;
import us.zoom.proguard.ConfMsgEnvelope;
import us.zoom.proguard.ConfNativeMsgHeader;
import us.zoom.proguard.Logger2;
import us.zoom.proguard.ZmStringFormat;

public class ZmRaiseHandUniversalUISink implements IZmUniversalUISink {
  private static final String TAG = "ZmRaiseHandUniversalUISink";
  private boolean mIsInitialized = false;

  @Override
  public void initialize() {
    Logger2.info(TAG, "initialize");
    nativeInit();
    // The flag is set once nativeInit returns, whatever boolean that call gives back.
    mIsInitialized = true;
  }

  @Override
  public void unInitialize() {
    Logger2.info(TAG, "unInitialize");
    nativeUninit();
    mIsInitialized = false;
  }

  public void OnRaiseHandIndexArrayChanged(int confInstType, int roomId) {
    Logger2.debug(TAG, ZmStringFormat.concat("OnRaiseHandIndexArrayChanged called, confInstType=", confInstType,
        ", roomId=", roomId));
    try {
      ConfNativeMsgHeader confNativeMsgHeader = new ConfNativeMsgHeader(
          confInstType,
          ZmConfNativeMsgType.RAISE_HAND_INDEX_ARRAY_CHANGED
      );

      // The envelope has no body, so listeners learn only the instance type and the message type,
      // not the roomId.
      ConfMsgEnvelope msgEnvelope = new ConfMsgEnvelope<>(confNativeMsgHeader, null);
      ConfMsgDispatcher.getInstance().dispatch(msgEnvelope);
    } catch (Throwable t) {
      // Any Throwable, Errors included, goes to the process-wide default handler instead of being
      // thrown back to the caller of this method.
      Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
      uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
    }
  }

  private native boolean nativeInit();

  private native boolean nativeUninit();
}
