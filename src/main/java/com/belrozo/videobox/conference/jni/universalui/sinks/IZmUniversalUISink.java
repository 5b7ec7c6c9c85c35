package com.belrozo.videobox.conference.jni.universalui.sinks;

/**
 * A receiver of the native universal-UI callbacks of one feature, hooked up to and off the native
 * side.
 */
public interface IZmUniversalUISink {
  /**
   * This hooks the sink up to the native side. unInitialize takes it off again.
   */
  void initialize();

  void unInitialize();
}
