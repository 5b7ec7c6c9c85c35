package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ZmPTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.zmsg.ptapp.callback.ZoomMessageTemplateUI;

/**
 * The messenger instance the chat screens work on: the engine's messenger and the list of
 * listeners its UI callbacks go to. Screens and caches take it as a parameter, so they do not reach
 * the engine themselves.
 */
public class ZoomMessengerHolder {
    /**
     * Created with the holder and final, so listeners registered here stay across sign-out and
     * sign-in.
     */
    @NonNull
    private final MessengerUIListenerMgr messengerUIListenerMgr = new MessengerUIListenerMgr();
    @NonNull
    private final ZoomMessageTemplateUI messageTemplateUI = new ZoomMessageTemplateUI();

    /** The messenger, or null while the engine has none (signed out). */
    @Nullable
    public ZoomMessenger getZoomMessenger() {
        ZmPTApp app = ZmPTApp.getInstance();
        // Checked on each call: while web sign-on is false, this returns null even if the app
        // still holds a messenger.
        return app.getLoginApp().isWebSignedOn() ? app.getZoomMessenger() : null;
    }

    @NonNull
    public MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return messengerUIListenerMgr;
    }

    /** The listeners of the engine's bot-template callbacks. */
    @NonNull
    public ZoomMessageTemplateUI getMessageTemplateUI() {
        return messageTemplateUI;
    }
}
