// Stand-in for the chat engine's messenger and the chat server behind it (the one messenger
// stand-in; other chat areas extend it here). It keeps in memory what it is given: chats and their
// messages, drafts and scheduled messages (DraftMessageMgr.kt), data-loss rules, the draft
// limit and chat apps' shortcut pictures, answers from that, and sends the draft callbacks through DraftMessageMgrUI as the engine
// does. It holds no data of its own making.
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ZoomMessenger {
    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> dlpRules = new LinkedHashMap<>();
    private final Map<String, String> chatAppPictures = new LinkedHashMap<>();
    private final DraftMessageMgr draftMessageMgr = new DraftMessageMgr(this);
    private boolean connectionGood = true;
    private boolean scheduleMessageEnabled = true;

    /** Whether the server can be reached. */
    public boolean isConnectionGood() {
        return connectionGood;
    }

    public void setConnectionGood(boolean good) {
        connectionGood = good;
    }

    /** The account's setting for scheduled messages. */
    public boolean isScheduleMessageEnabled() {
        return scheduleMessageEnabled;
    }

    public void setScheduleMessageEnabled(boolean enabled) {
        scheduleMessageEnabled = enabled;
    }

    @NonNull
    public DraftMessageMgr getDraftMessageMgr() {
        return draftMessageMgr;
    }

    /** A chat the server knows, as a sign-in or a new chat would add it. */
    @NonNull
    public ZoomChatSession addSession(@NonNull String sessionId, @NonNull String sessionName) {
        ZoomChatSession session = sessions.get(sessionId);
        if (session == null) {
            session = new ZoomChatSession(sessionId, sessionName);
            sessions.put(sessionId, session);
        }
        return session;
    }

    @Nullable
    public ZoomChatSession getSessionById(@Nullable String sessionId) {
        return sessions.get(sessionId);
    }

    /** The server's data-loss rule: a message containing the keyword gets the action (2 ask, 3 block). */
    public void addDlpRule(@NonNull String keyword, int action) {
        dlpRules.put(keyword, action);
    }

    /** The action of the first data-loss rule the text matches, 0 when none does. */
    public int checkDlp(@NonNull String text) {
        for (Map.Entry<String, Integer> rule : dlpRules.entrySet()) {
            if (text.contains(rule.getKey())) return rule.getValue();
        }
        return 0;
    }

    /** A link is suspicious when a data-loss rule blocks it. */
    public boolean isSuspiciousWhenOpenLink(@Nullable String link, @Nullable String sessionId) {
        return link != null && checkDlp(link) == 3;
    }

    /** Posts the text to the chat (under the thread when set); the new message id, or null offline or for an unknown chat. */
    @Nullable
    public String sendMessage(@NonNull String sessionId, @NonNull String threadId, @NonNull String text) {
        ZoomChatSession session = sessions.get(sessionId);
        if (session == null || !connectionGood) return null;
        String id = UUID.randomUUID().toString();
        session.getMessages().add(new ZoomChatSession.Message(id, threadId, text));
        return id;
    }

    /** Stores the shortcut picture (URL) of a chat app, as the server sends it with the app. */
    public void setChatAppShortCutPicture(@NonNull String appId, @NonNull String pictureUrl) {
        chatAppPictures.put(appId, pictureUrl);
    }

    /** The shortcut picture of a chat app, or null for an app the server sent none for. */
    @Nullable
    public String getChatAppShortCutPicture(@NonNull String appId) {
        return chatAppPictures.get(appId);
    }
}
