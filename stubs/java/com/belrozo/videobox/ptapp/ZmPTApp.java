// Stand-in for the native app engine's front (the PT app) and the sign-in service behind it. It
// holds the sign-in state only: the user is signed in from the start, and logout() signs out.
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

public class ZmPTApp {
    private static final ZmPTApp INSTANCE = new ZmPTApp();

    @NonNull
    private final LoginApp loginApp = new LoginApp();

    @NonNull
    public static ZmPTApp getInstance() {
        return INSTANCE;
    }

    @NonNull
    public LoginApp getLoginApp() {
        return loginApp;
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
