// Stand-in for the native app engine's front (the PT app) and the sign-in service behind it. It
// holds the sign-in state: the user is signed in from the start, and logout() signs out and
// reports the end of logout to PTUI, as the engine does; the messenger sub-app (the messenger
// stand-in, mm/ZoomMessenger.java); and the common app, which answers the feedback issues it was
// given (none until then).
package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class ZmPTApp {
    private static final ZmPTApp INSTANCE = new ZmPTApp();

    @NonNull
    private final LoginApp loginApp = new LoginApp();
    @NonNull
    private final CommonApp commonApp = new CommonApp();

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

    @NonNull
    public CommonApp getCommonApp() {
        return commonApp;
    }

    public static class LoginApp {
        private boolean webSignedOn = true;

        public boolean isWebSignedOn() {
            return webSignedOn;
        }

        /** A sign-in, as the sign-in screen (not in the tree) would make it. */
        public void signIn() {
            webSignedOn = true;
        }

        public void logout() {
            webSignedOn = false;
            PTUI.getInstance().dispatchPTAppEvent(PTUI.PT_EVENT_ON_LOGOUT, 0);
        }
    }

    public static class CommonApp {
        @Nullable
        private PTAppProtos.FeedbackIssuesProto feedbackIssues;

        /** The web settings' problem kinds per feature, as the engine receives them. */
        public void setFeedbackIssues(@Nullable PTAppProtos.FeedbackIssuesProto issues) {
            feedbackIssues = issues;
        }

        @Nullable
        public PTAppProtos.FeedbackIssuesProto queryFeedbackIssues() {
            return feedbackIssues;
        }
    }
}
