// Stand-in for the chat engine's messenger and the chat server behind it (the one messenger
// stand-in; other chat areas extend it here). It keeps in memory what it is given: chats and their
// messages, drafts and scheduled messages (DraftMessageMgr.kt), data-loss rules, the draft
// limit, chat apps' shortcut pictures, starred messages and pins, answers from that, and sends the
// draft callbacks through DraftMessageMgrUI and the star, pin and template callbacks to the app's
// messenger instance (AppInfoProvider) as the engine does. It holds no data of its own making.
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI;
import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import us.zoom.proguard.AppInfoProvider;
import us.zoom.proguard.MessengerUIListenerMgr;
import us.zoom.zmsg.model.GroupAction;
import us.zoom.zmsg.ptapp.callback.ZoomMessageTemplateUI;

public class ZoomMessenger {
    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final Map<String, Integer> dlpRules = new LinkedHashMap<>();
    private final Map<String, String> chatAppPictures = new LinkedHashMap<>();
    private final DraftMessageMgr draftMessageMgr = new DraftMessageMgr(this);
    private final DeepLinkManager deepLinkManager = new DeepLinkManager();
    private boolean connectionGood = true;
    private boolean scheduleMessageEnabled = true;
    private final Map<String, Set<Long>> starred = new LinkedHashMap<>();
    private final Set<String> outdatedMsgChecks = new HashSet<>();
    private final List<String> giphyDownloads = new ArrayList<>();
    private boolean pinMessageEnabled = true;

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

    @NonNull
    public DeepLinkManager getDeepLinkManager() {
        return deepLinkManager;
    }

    /** The deep-link manager: once the app asks for join-request notices, the server's join requests reach DeepLinkV2ManagerUI. */
    public static class DeepLinkManager {
        private boolean notifyRequests;

        public void setNotifyRequestHandler() {
            notifyRequests = true;
        }

        /** A join request from the server (15 new, 16 updated, 17 removed, 18 cancelled); dropped until notices are asked for. */
        public void receiveJoinRequest(@NonNull IMProtos.GroupCallBackInfo info, int type) {
            if (notifyRequests) DeepLinkV2ManagerUI.getInstance().postJoinRequest(info, type);
        }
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

    @Nullable
    public ZoomChatSession findSessionById(@Nullable String sessionId) {
        return sessions.get(sessionId);
    }

    public boolean isPinMessageEnabled() {
        return pinMessageEnabled;
    }

    public void setPinMessageEnabled(boolean enabled) {
        pinMessageEnabled = enabled;
    }

    // ---- starred messages ----

    /** Stars or unstars the message at [serverTime]; the app hears notify_StarMessageDataUpdate. */
    public void starMessage(@NonNull String sessionId, long serverTime, boolean star) {
        Set<Long> times = starred.get(sessionId);
        if (times == null) {
            times = new LinkedHashSet<>();
            starred.put(sessionId, times);
        }
        if (star) times.add(serverTime); else times.remove(serverTime);
        ui().dispatch(l -> { l.notify_StarMessageDataUpdate(); return Unit.INSTANCE; });
    }

    /** The chats that have starred messages. */
    @NonNull
    public List<String> getStarredSessionIds() {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> e : starred.entrySet()) {
            if (!e.getValue().isEmpty()) ids.add(e.getKey());
        }
        return ids;
    }

    /** The server times of a chat's starred messages, in the order they were starred. */
    @NonNull
    public List<Long> getStarredServerTimes(@Nullable String sessionId) {
        Set<Long> times = starred.get(sessionId);
        return times == null ? Collections.emptyList() : new ArrayList<>(times);
    }

    /**
     * Asks the server for starred messages this device lacks (chat to server times). The answer
     * comes later to notify_StarMessagesData under the returned id, with the ids of the messages
     * now stored here; offline nothing is asked and the id is null.
     */
    @Nullable
    public String starMessageSyncMessages(@NonNull Map<String, ? extends List<Long>> messages) {
        if (!connectionGood) return null;
        String reqId = UUID.randomUUID().toString();
        Map<String, List<Long>> asked = new LinkedHashMap<>(messages);
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IMProtos.StarredGuidInfo> infos = new ArrayList<>();
            for (Map.Entry<String, List<Long>> e : asked.entrySet()) {
                ZoomChatSession session = sessions.get(e.getKey());
                if (session == null) continue;
                List<String> ids = new ArrayList<>();
                for (Long time : e.getValue()) {
                    ZoomChatSession.Message m = session.getMessageByServerTime(time, false);
                    if (m == null) continue;
                    if (session.getServerMessages().remove(m)) session.getMessages().add(m);
                    if (!ids.contains(m.getMessageId())) ids.add(m.getMessageId());
                }
                infos.add(new IMProtos.StarredGuidInfo(e.getKey(), ids));
            }
            byte[] bytes = new IMProtos.StarredGuidList(infos).toByteArray();
            ui().dispatch(l -> { l.notify_StarMessagesData(reqId, 0, bytes); return Unit.INSTANCE; });
        });
        return reqId;
    }

    public void checkGiphyAutoDownload(@NonNull Context context, @Nullable String sessionId, @Nullable String giphyId, boolean force) {
        if (giphyId != null) giphyDownloads.add(giphyId);
    }

    /** The giphies whose download was asked for, in order. */
    @NonNull
    public List<String> getGiphyDownloads() {
        return giphyDownloads;
    }

    /** The app watches a chat ([type] 1: the starred list) for messages removed as outdated. */
    public void addSessionForOutdatedMsgCheck(@Nullable String sessionId, int type) {
        outdatedMsgChecks.add(sessionId + "/" + type);
    }

    public void removeSessionForOutdatedMsgCheck(@Nullable String sessionId, int type) {
        outdatedMsgChecks.remove(sessionId + "/" + type);
    }

    /** The retention rule removes a chat's messages older than [serverTime] from this device. */
    public void removeOutdatedMessages(@NonNull String sessionId, long serverTime) {
        ZoomChatSession session = sessions.get(sessionId);
        if (session == null) return;
        session.getMessages().removeIf(m -> m.getServerTime() < serverTime);
        for (String check : new ArrayList<>(outdatedMsgChecks)) {
            if (!check.startsWith(sessionId + "/")) continue;
            int type = Integer.parseInt(check.substring(sessionId.length() + 1));
            ui().dispatch(l -> { l.Notify_RemovedSessionForOutdatedMsgCheck(sessionId, type); return Unit.INSTANCE; });
        }
    }

    // ---- pins, edits and bot templates ----

    /** Pins the message on top of its chat, or unpins the chat's one ([messageId] null). */
    public void pinMessage(@NonNull String sessionId, @Nullable String messageId) {
        ZoomChatSession session = sessions.get(sessionId);
        if (session == null) return;
        session.setTopPinMessage(session.getMessageById(messageId));
        IMProtos.PinMessageCallBackInfo info = new IMProtos.PinMessageCallBackInfo(sessionId);
        ui().dispatch(l -> {
            if (messageId != null) l.Indicate_TopPinMessage(info, sessionId); else l.Indicate_UnTopPinMessage(info, sessionId);
            return Unit.INSTANCE;
        });
    }

    /** A bot edits its message's text. */
    public void editRobotMessage(@NonNull String sessionId, @NonNull String messageId, @NonNull String text) {
        ZoomChatSession session = sessions.get(sessionId);
        ZoomChatSession.Message m = session == null ? null : session.getMessageById(messageId);
        if (m == null) return;
        m.setText(text);
        templateUI().dispatch(l -> { l.Notify_EditRobotMessage(sessionId, messageId); return Unit.INSTANCE; });
    }

    /** A bot takes its message back. */
    public void revokeRobotMessage(@NonNull String sessionId, @NonNull String messageId) {
        ZoomChatSession session = sessions.get(sessionId);
        if (session == null || !session.getMessages().remove(session.getMessageById(messageId))) return;
        templateUI().dispatch(l -> { l.Notify_RevokeRobotMessage(sessionId, messageId, ""); return Unit.INSTANCE; });
    }

    /** The bot's answer to the user's choice in block [key] of a template message. */
    public void answerTemplateCommand(@NonNull String sessionId, @NonNull String messageId, @NonNull String key, boolean ok) {
        ZoomChatSession session = sessions.get(sessionId);
        ZoomChatSession.Message m = session == null ? null : session.getMessageById(messageId);
        String type = m == null ? null : m.getTemplateBlocks().get(key);
        if (type == null) return;
        String id = UUID.randomUUID().toString();
        templateUI().dispatch(l -> {
            switch (type) {
                case "datepicker": l.notifyDatepickerCommandResponse(sessionId, messageId, key, id, ok); break;
                case "timepicker": l.notifyTimepickerCommandResponse(sessionId, messageId, key, id, ok); break;
                case "radio": l.notifyRadioButtonCommandResponse(sessionId, messageId, key, id, ok); break;
                default: l.notifyCheckBoxsCommandResponse(sessionId, messageId, key, id, ok);
            }
            return Unit.INSTANCE;
        });
    }

    /** Members of a group changed ([actionType] 4: added), with or without the user. */
    public void groupAction(@NonNull String sessionId, int actionType, boolean meInBuddies) {
        GroupAction action = new GroupAction(sessionId, actionType, meInBuddies);
        ui().dispatch(l -> { l.onGroupAction(action); return Unit.INSTANCE; });
    }

    @NonNull
    private static MessengerUIListenerMgr ui() {
        return AppInfoProvider.getInstance().getMessengerUIListenerMgr();
    }

    @NonNull
    private static ZoomMessageTemplateUI templateUI() {
        return AppInfoProvider.getInstance().getMessageTemplateUI();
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
