// Stand-in for the chat engine's deep-link callback front (part of the messenger stand-in, see
// mm/ZoomMessenger.java): it hands the join-request callbacks of the deep-link manager to the
// registered listeners on the main thread, as the engine does.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeepLinkV2ManagerUI {
    private static final DeepLinkV2ManagerUI INSTANCE = new DeepLinkV2ManagerUI();

    private final List<DeepLinkV2ManagerUIListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @NonNull
    public static DeepLinkV2ManagerUI getInstance() {
        return INSTANCE;
    }

    public void addListener(@NonNull DeepLinkV2ManagerUIListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(@NonNull DeepLinkV2ManagerUIListener listener) {
        listeners.remove(listener);
    }

    public void postJoinRequest(@NonNull IMProtos.GroupCallBackInfo info, int type) {
        main.post(() -> { for (DeepLinkV2ManagerUIListener l : listeners) l.Notify_JoinRequest(info, type); });
    }

    /** The engine's update of a join request, as the chat server sends it. */
    public void postUpdateJoinRequest(@NonNull String sessionId, @NonNull String groupId, @NonNull String msgId, long tm,
            long serverTime, int type, @NonNull String jid, @NonNull String displayName) {
        main.post(() -> {
            for (DeepLinkV2ManagerUIListener l : listeners) {
                l.Update_JoinRequest(sessionId, groupId, msgId, tm, serverTime, false, false, type, jid, displayName, 0);
            }
        });
    }

    public interface DeepLinkV2ManagerUIListener {
        void Notify_JoinRequest(@Nullable IMProtos.GroupCallBackInfo data, int type);

        void Update_JoinRequest(@Nullable String sessionId, @Nullable String groupId, @Nullable String msgId, long tm,
                long serverTime, boolean isSelf, boolean isExternal, int type, @Nullable String jid,
                @Nullable String displayName, int subType);
    }
}
