/*
 * Immutable carrier that ConfMsgDispatcher posts on the event bus; the constructor sets the header
 * and body once.
 */
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A native conference message: its header and an optional body.
 */
public class ConfMsgEnvelope<T> {
  @NonNull private final ConfNativeMsgHeader header;
  /**
   * Null for a message without a body.
   */
  @Nullable private final T body;

  public ConfMsgEnvelope(@NonNull ConfNativeMsgHeader header, @Nullable T body) {
    this.header = header;
    this.body = body;
  }

  @NonNull
  public ConfNativeMsgHeader getHeader() {
    return header;
  }

  @Nullable
  public T getBody() {
    return body;
  }
}
