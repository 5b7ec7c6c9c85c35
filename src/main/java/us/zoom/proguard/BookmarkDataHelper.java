package us.zoom.proguard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.IMZoomMessengerKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.zmsg.view.mm.MessageItem;

/**
 * Reads the starred list from the messenger and turns its pages into rows. Messages not stored on
 * this device are set aside, so that the screen can ask the server for them in one sync.
 */
public class BookmarkDataHelper {
    private BookmarkDataHelper() {
    }

    /**
     * The starred messages of a chat, or of every chat when [sessionId] is empty, newest first.
     * [starredTimes] is filled with each chat's starred server times (sets that the screen then
     * updates as stars come and go); [onStart] runs as the load starts.
     */
    @NonNull
    public static List<StarredMessageInfo> loadStarredMessages(@Nullable String sessionId,
            @NonNull Map<String, Set<Long>> starredTimes, @NonNull Runnable onStart) {
        // onStart runs even when the result turns out empty.
        onStart.run();
        List<StarredMessageInfo> result = new ArrayList<>();
        ZoomMessenger messenger = IMZoomMessengerKt.getIMZoomMessenger();
        // Signed out: an empty list, and starredTimes keeps whatever it held before.
        if (messenger == null) return result;
        List<String> sessionIds = TextCheckUtils.isEmpty(sessionId)
                ? messenger.getStarredSessionIds() : Collections.singletonList(sessionId);
        starredTimes.clear();
        for (String id : sessionIds) {
            List<Long> times = messenger.getStarredServerTimes(id);
            // A copy, so the screen can change the set without touching the messenger's list;
            // duplicate times collapse to one set entry but give two results.
            starredTimes.put(id, new HashSet<>(times));
            for (Long time : times) result.add(new StarredMessageInfo(id, time));
        }
        // Newest first across all chats; Long.compare avoids the overflow that subtracting times
        // could cause.
        Collections.sort(result, (a, b) -> Long.compare(b.getServerTime(), a.getServerTime()));
        return result;
    }

    /**
     * The rows of entries [start] to [end] (exclusive) of [starred]: the shown row or one made from
     * the local message. Entries whose message is not on this device go to [pending].
     */
    @NonNull
    public static List<MessageItem> loadPage(@NonNull List<StarredMessageInfo> starred,
            @NonNull List<StarredMessageInfo> pending, int start, int end, @Nullable Context context,
            @Nullable String sessionId, @NonNull MessageListAdapter adapter) {
        List<MessageItem> items = new ArrayList<>();
        ZoomMessenger messenger = IMZoomMessengerKt.getIMZoomMessenger();
        if (messenger == null) return items;
        // An end past the list is cut to its size, and a start at or past the end gives no rows.
        for (int i = start; i < Math.min(end, starred.size()); i++) {
            StarredMessageInfo info = starred.get(i);
            ZoomChatSession session = messenger.getSessionById(info.getSessionId());
            ZoomChatSession.Message message = session == null ? null : session.getMessageByServerTime(info.getServerTime(), true);
            // If the chat, the message at that time or its row is missing, the entry goes to
            // pending.
            MessageItem item = message == null ? null : adapter.findMessage(session.getSessionId(), message.getMessageId());
            if (item == null) {
                // Pending entries do not count as rows, so a page can hold fewer rows than end -
                // start.
                pending.add(info);
                continue;
            }
            // Needs a context; without one the row is still added.
            if (context != null) messenger.checkGiphyAutoDownload(context, sessionId, item.getGiphyInfo(), false);
            items.add(item);
        }
        return items;
    }

    /** Whether the message's server time is among its chat's starred times. */
    public static boolean isStarred(@NonNull MessageItem item, @NonNull Map<String, Set<Long>> starredTimes) {
        // A chat without a starred set counts as unstarred.
        Set<Long> times = starredTimes.get(item.getSessionId());
        return times != null && times.contains(item.getServerTime());
    }
}
