package us.zoom.proguard;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands native conference messages to the UI: each envelope goes out on the app's event bus to
 * every subscriber of {@link ConfMsgEnvelope}.
 */
public final class ConfMsgDispatcher {
  /**
   * Made eagerly when the class loads, so getInstance needs no lock and never returns null.
   */
  private static final ConfMsgDispatcher instance = new ConfMsgDispatcher();

  private ConfMsgDispatcher() {
  }

  @NonNull
  public static ConfMsgDispatcher getInstance() {
    return instance;
  }

  public void dispatch(@NonNull ConfMsgEnvelope<?> envelope) {
    // Every subscriber registered for ConfMsgEnvelope on the default bus receives it.
    EventBus.getDefault().post(envelope);
  }
}
