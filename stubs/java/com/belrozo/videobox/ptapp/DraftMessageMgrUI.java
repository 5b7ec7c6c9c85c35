// Stand-in for the chat engine's draft callback front (part of the messenger stand-in, see
// mm/ZoomMessenger.java): it hands the draft manager's callbacks to the registered listeners on the
// main thread, as the engine does.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DraftMessageMgrUI {
    private static final DraftMessageMgrUI INSTANCE = new DraftMessageMgrUI();

    private final List<DraftMessageMgrUIListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Nullable
    public static DraftMessageMgrUI getInstance() {
        return INSTANCE;
    }

    public void addListener(@NonNull DraftMessageMgrUIListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(@NonNull DraftMessageMgrUIListener listener) {
        listeners.remove(listener);
    }

    public void postSyncDraft(@NonNull ZMsgProtos.DraftCallbackInfo info, @Nullable String sessionId, @Nullable String threadId) {
        main.post(() -> { for (DraftMessageMgrUIListener l : listeners) l.onSyncDraft(info, sessionId, threadId); });
    }

    public void postSessionMessageDrafts(@NonNull String reqId, @Nullable ZMsgProtos.DraftItemInfoList list) {
        main.post(() -> { for (DraftMessageMgrUIListener l : listeners) l.onGetSessionMessageDrafts(reqId, null, list); });
    }

    public void postMessageDraft(@NonNull String reqId, @Nullable ZMsgProtos.DraftItemInfo item) {
        main.post(() -> { for (DraftMessageMgrUIListener l : listeners) l.onGetMessageDraft(reqId, item); });
    }

    public void postScheduleDlpCheck(@NonNull String draftId, long scheduledTime, int action) {
        main.post(() -> { for (DraftMessageMgrUIListener l : listeners) l.onScheduleDlpCheck(draftId, scheduledTime, action); });
    }

    /** The callbacks; a listener overrides those it wants. */
    public abstract static class DraftMessageMgrUIListener {
        protected void onSyncDraft(@Nullable ZMsgProtos.DraftCallbackInfo info, @Nullable String sessionId, @Nullable String threadId) {
        }

        protected void onGetSessionMessageDrafts(@NonNull String reqId, @Nullable String threadId, @Nullable ZMsgProtos.DraftItemInfoList list) {
        }

        protected void onGetMessageDraft(@NonNull String reqId, @Nullable ZMsgProtos.DraftItemInfo item) {
        }

        /** A schedule that the data-loss policy stopped: 2 asks the user, 3 blocks it. */
        protected void onScheduleDlpCheck(@NonNull String draftId, long scheduledTime, int action) {
        }
    }
}
