package com.belrozo.videobox.conference.model.message;

/**
 * The kinds of messages that native conference callbacks post to the UI.
 */
public enum ZmConfNativeMsgType {
  /**
   * This is posted when the native list of raised-hand indexes changes.
   */
  RAISE_HAND_INDEX_ARRAY_CHANGED
}
