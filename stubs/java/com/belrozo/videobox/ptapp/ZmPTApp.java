// Stand-in for the native app engine's front (the PT app) and the sign-in service behind it. It
// holds the sign-in state: the user is signed in from the start, and logout() signs out; and the
// messenger sub-app (the messenger stand-in, mm/ZoomMessenger.java).
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class ZmPTApp {
    private static final ZmPTApp INSTANCE = new ZmPTApp();

    @NonNull
    private final LoginApp loginApp = new LoginApp();

    @NonNull
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();

    @NonNull
    public static ZmPTApp getInstance() {
        return INSTANCE;
    }

    @NonNull
    public LoginApp getLoginApp() {
        return loginApp;
    }

    @NonNull
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public static class LoginApp {
        private boolean webSignedOn = true;

        public boolean isWebSignedOn() {
            return webSignedOn;
        }

        public void logout() {
            webSignedOn = false;
        }
    }
}
