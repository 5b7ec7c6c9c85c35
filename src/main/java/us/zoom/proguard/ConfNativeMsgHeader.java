package us.zoom.proguard;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

/**
 * What a native conference message is about: the conference instance it comes from and its kind.
 */
public class ConfNativeMsgHeader {
  /**
   * Lets a receiver tell apart messages that come from different conference instances.
   */
  private final int confInstType;
  /**
   * The message kind; it is the part of the header that says what the message is about.
   */
  @NonNull private final ZmConfNativeMsgType msgType;

  public ConfNativeMsgHeader(int confInstType, @NonNull ZmConfNativeMsgType msgType) {
    this.confInstType = confInstType;
    this.msgType = msgType;
  }

  public int getConfInstType() {
    return confInstType;
  }

  @NonNull
  public ZmConfNativeMsgType getMsgType() {
    return msgType;
  }
}
