/*
 * Keeps an in-memory cache of message drafts, one per session and one per thread, in step with the
 * draft manager reached through the injected messenger holder. InitIfNotInitialized needs inject
 * to have run first. It loads the stored drafts once through a request whose reply is matched by
 * request id, then registers two listeners: one drops drafts for blocked users and revoked
 * messages, the other handles draft sync callbacks by removing, refetching or only announcing
 * changes. All state lives in three static concurrent maps shared by the single instance, each
 * locked on the map itself, and changes go out as EventBus events.
 */
package com.belrozo.videobox.ptapp.mm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.eventbus.ZMDraftEvent;
import com.belrozo.videobox.ptapp.DraftMessageMgrUI;
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener;
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftCallbackInfo;
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo;
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfoList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.DraftTimeUtils;
import us.zoom.proguard.DraftCallbackEvent;
import us.zoom.proguard.ZoomMessengerHolder;
import us.zoom.proguard.ZmStringFormat;
import us.zoom.proguard.MessengerUIListenerMgr;

/**
 * Caches session and thread drafts and keeps them in sync with DraftMessageMgr.
 */
public class DraftSyncAdapter
{
    static final String TAG = "DraftSyncAdapter";
    /**
     * Session drafts keyed by session id; only drafts without a thread id land here.
     */
    @NonNull
    private static final ConcurrentHashMap<String, DraftItemInfo> sessionDraft = new ConcurrentHashMap<>();
    /**
     * Thread drafts keyed by thread id alone, not paired with the session id, so a thread id is
     * looked up the same way whatever session is passed.
     */
    @NonNull
    private static final ConcurrentHashMap<String, DraftItemInfo> threadDraft = new ConcurrentHashMap<>();
    /**
     * Per session id, a queue of thread ids with sort times whose head is the latest thread, per
     * TimeMapItem's reversed ordering; entries can outlive the threadDraft entry and are pruned
     * lazily by getLastDraftItemInfoInSession.
     */
    @NonNull
    private static final ConcurrentHashMap<String, PriorityQueue<TimeMapItem>> threadTimeMap = new ConcurrentHashMap<>();

    /**
     * Registered in InitIfNotInitialized and removed in ReleaseIfInitialized; keeps the cache free
     * of drafts that can no longer be sent.
     */
    @NonNull
    private static final SimpleZoomMessengerUIListener zoomMessengerUIListener = new SimpleZoomMessengerUIListener() {
        @Override
        public void Indicate_BlockedUsersAdded(@NonNull List<String> userList,
                                               @NonNull ZoomMessengerHolder zmHolder) {
            // Each blocked user id is used as a session id: the session draft and all thread
            // drafts recorded for it are dropped from the cache first, then erased on the draft
            // manager when one is reachable.
            for (String sessionId : userList) {
                getInstance().removeDraft(sessionId, null);
                getInstance().removeThreadInSession(sessionId);

                ZoomMessenger zoomMessenger = zmHolder.getZoomMessenger();
                DraftMessageMgr dm = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
                if (dm != null) {
                    dm.eraseAllDraftsInSession(sessionId);
                }
            }
        }

        @Override
        public void Indicate_RevokeMessageResult(String requestId, String sessionId, String threadId,
                                                 String messageId, long serverTime, long actionTime,
                                                 boolean success, List<String> messageIds, Bundle extras,
                                                 @NonNull ZoomMessengerHolder zmHolder) {
            // An empty thread id removes the session draft; otherwise only that thread's draft and
            // its time entries go.
            DraftSyncAdapter.getInstance().removeDraft(sessionId, threadId);
        }
    };

    /**
     * Receives draft sync callbacks; callback types are handled by their numeric codes as they
     * stand.
     */
    @NonNull
    private static final DraftMessageMgrUI.DraftMessageMgrUIListener draftMessageMgrUIListener
            = new DraftMessageMgrUI.DraftMessageMgrUIListener() {
        @Override
        protected void onSyncDraft(@Nullable DraftCallbackInfo info, @Nullable String sessionId,
                                   @Nullable String threadId) {
            if (info == null) {
                return;
            }
            int callbackType = info.getDraftCallbackType();
            ZMLog.d(TAG, ZmStringFormat.concat("onSyncDraft=",  callbackType));
            // Failed callbacks are logged above but change neither the cache nor send events.
            if (info.getErrorCode() != 0) {
                return;
            }

            // Type 9 only announces the callback and a schedule list refresh; types 8 and 10 only
            // announce a schedule update; types 2 and 6 drop the cached draft before announcing;
            // every other type, 7 included, refetches the draft through syncDraft.
            if (callbackType == 9) {
                EventBus.getDefault().post(
                        new DraftCallbackEvent(info.getDraftCallbackType(), info.getDraftId(), sessionId,
                                threadId));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            } else if (callbackType == 8
                    || callbackType == 10) {
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATED_SCHEDULE));
            } else if (callbackType == 2
                    || callbackType == 6) {
                // remove from draft cache
                getInstance().removeDraft(sessionId, threadId);

                EventBus.getDefault().post(
                        new DraftCallbackEvent(info.getDraftCallbackType(), info.getDraftId(), sessionId,
                                threadId));
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            } else {
                // update from server
                getInstance().syncDraft(callbackType, info.getDraftId(), sessionId, threadId);
            }

            // Type 7 has already gone through syncDraft in the branch above and also asks for a
            // schedule list refresh.
            if (callbackType == 7) {
                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.REFRESH_SCHEDULE_LIST));
            }

            // Sent for every callback that passes the error check; a null or empty session id
            // becomes an empty string.
            EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST,
                    StringUtils.isEmptyOrNull(sessionId) ? "" : sessionId));
        }
    };

    /**
     * Set once initialization has registered its listeners; cleared by ReleaseIfInitialized so a
     * later init can run again.
     */
    private static boolean isInit = false;

    /**
     * Holder set through inject; each call reads it into a local once before following it to the
     * messenger and draft manager.
     */
    @Nullable
    private ZoomMessengerHolder zmMessengerInst;

    /**
     * Does nothing unless InitIfNotInitialized completed; the holder passed here is used to
     * unregister the messenger listener and must be the one the listener was added to.
     */
    public static void ReleaseIfInitialized(@NonNull ZoomMessengerHolder zmMessengerInst) {
        if (!isInit) {
            return;
        }

        // The flag is cleared and the caches emptied before the listeners are removed.
        isInit = false;
        sessionDraft.clear();
        threadDraft.clear();
        threadTimeMap.clear();

        zmMessengerInst.getMessengerUIListenerMgr().removeListener(zoomMessengerUIListener);
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (draftMessageMgrUI != null) {
            draftMessageMgrUI.removeListener(draftMessageMgrUIListener);
        }
    }

    @NonNull
    private final static DraftSyncAdapter instance = new DraftSyncAdapter();

    /**
     * Returns the eagerly created singleton; every instance method shares the static caches and
     * the flag.
     */
    @NonNull
    public synchronized static DraftSyncAdapter getInstance() {
        return instance;
    }

    /**
     * Default limit used until init reads the manager's limit.
     */
    private static int DRAFT_LIMIT = 100;
    /**
     * Ninety percent of the limit, truncated: 100 gives 90, and a limit of 25 gives 22.5, which
     * becomes 22.
     */
    private static int DRAFT_APPROACHING = (int)((float)DRAFT_LIMIT * 0.9);

    private DraftSyncAdapter() {
    }

    public void InitIfNotInitialized() {
        if (isInit) {
            return;
        }

        // With no holder injected, no messenger, no listener manager or a bad connection, the code
        // below retries every 2000 ms on the main looper until all are ready.
        final ZoomMessengerHolder zmHolder = zmMessengerInst;
        final ZoomMessenger zoomMessenger = zmHolder != null ? zmHolder.getZoomMessenger() : null;
        final MessengerUIListenerMgr uiListenerMgr = zmMessengerInst != null
                ? zmMessengerInst.getMessengerUIListenerMgr() : null;

        if (zoomMessenger == null || uiListenerMgr == null || !zoomMessenger.isConnectionGood()) {
            // retry until the messenger is connected
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DraftSyncAdapter.getInstance().InitIfNotInitialized();
                }
            }, 2000);
            return;
        }
        // The flag is set before any request is made, so a call arriving while the draft list is
        // pending returns at once instead of registering listeners twice.
        isInit = true;
        uiListenerMgr.addListener(zoomMessengerUIListener);

        DraftMessageMgr draftMessageMgr = zoomMessenger.getDraftMessageMgr();
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        WeakReference<ZoomMessengerHolder> weakZMHolderRef = new WeakReference<>(zmMessengerInst);
        if (draftMessageMgr != null && draftMessageMgrUI != null) {
            // A negative limit from the manager falls back to 100, which gives an approaching
            // threshold of 90.
            int draftLimit = draftMessageMgr.getLimitCount();
            if (draftLimit < 0) {
                // fall back to the default limit
                draftLimit = 100;
            }

            DRAFT_LIMIT = draftLimit;
            DRAFT_APPROACHING = (int)((float)draftLimit * 0.9);

            // Asks for session drafts with a null argument; the reply arrives later through
            // onGetSessionMessageDrafts carrying this request id.
            String requestId = draftMessageMgr.getSessionMessageDrafts(null);
            if (StringUtils.isEmptyOrNull(requestId)) {
                // With an empty request id no draft list comes; the limit is set and the sync
                // listener is still added, as isInit is already true.
                draftMessageMgrUI.addListener(draftMessageMgrUIListener);
                return;
            }

            // One-shot listener for the initial draft list; it removes itself once its own reply
            // arrives, and any other request's reply is ignored.
            draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {
                @Override
                protected void onGetSessionMessageDrafts(@NonNull String reqId,
                                                         @Nullable String pThreadId,
                                                         @Nullable DraftItemInfoList list) {
                    // Replies to other requests share this callback, so only the reply with this
                    // request id is handled.
                    if (!StringUtils.isSameString(requestId, reqId)) {
                        return;
                    }

                    DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
                    if (draftMessageMgrUI != null) {
                        draftMessageMgrUI.removeListener(this);
                    }

                    if (list == null) {
                        return;
                    }

                    for (DraftItemInfo itemInfo : list.getDraftItemList()) {
                        String sessionId = itemInfo.hasSessionId() ? itemInfo.getSessionId() : null;
                        String threadId = itemInfo.hasThreadId() ? itemInfo.getThreadId() : null;
                        // Sort time is derived from the four timestamps by DraftTimeUtils and
                        // orders the thread in its session's queue.
                        long sortTime = DraftTimeUtils.getSortTime(
                                itemInfo.getCreatedTime(),
                                itemInfo.getLastEditingTime(),
                                itemInfo.getServerCreatedTime(),
                                itemInfo.getServerModifiedTime()
                        );
                        // Items without a session id are skipped, since every cache entry and
                        // event is tied to a session.
                        if (StringUtils.isEmptyOrNull(sessionId)) {
                            continue;
                        }

                        // No thread id means a session draft; otherwise the item goes to
                        // threadDraft and its time entry to that session's queue, which is created
                        // on first use.
                        if (StringUtils.isEmptyOrNull(threadId)) {
                            synchronized (sessionDraft) {
                                sessionDraft.put(sessionId, itemInfo);
                            }
                        } else {
                            synchronized (threadDraft) {
                                threadDraft.put(threadId, itemInfo);
                            }
                            synchronized (threadTimeMap) {
                                if (!threadTimeMap.containsKey(sessionId)) {
                                    threadTimeMap.put(sessionId, new PriorityQueue<TimeMapItem>());
                                }
                                PriorityQueue<TimeMapItem> timeQueue = threadTimeMap.get(sessionId);
                                if (timeQueue != null) {
                                    timeQueue.add(new TimeMapItem(sortTime, threadId));
                                }
                            }
                        }

                        // One chat list update per stored item, carrying that item's session id.
                        EventBus.getDefault().post(new ZMDraftEvent(
                                ZMDraftEvent.EventType.UPDATE_CHAT_LIST,
                                itemInfo.getSessionId()
                        ));
                    }
                }
            });
        }

        // Registered whether or not the manager and the initial request were available, so sync
        // callbacks reach the cache from here on.
        if (draftMessageMgrUI != null) {
            draftMessageMgrUI.addListener(draftMessageMgrUIListener);
        }
    }

    /**
     * Must be called before InitIfNotInitialized; a null holder keeps init retrying and makes
     * manager calls return early.
     */
    public void inject(@Nullable ZoomMessengerHolder zmMessengerInst) {
        this.zmMessengerInst = zmMessengerInst;
    }

    /**
     * Returns the manager's count, or -1 when no holder, messenger or draft manager is available.
     */
    public int getDraftCount() {
        final ZoomMessengerHolder zmHolder = zmMessengerInst;
        final ZoomMessenger zoomMessenger = zmHolder != null ? zmHolder.getZoomMessenger() : null;
        final DraftMessageMgr dm = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        return dm != null ? dm.getDraftCount() : -1;
    }

    /**
     * Threshold derived from the limit; it is 90 until init reads the manager's limit.
     */
    public int getDraftApproaching() {
        return DRAFT_APPROACHING;
    }

    public int getDraftLimit() {
        return DRAFT_LIMIT;
    }

    /**
     * Clears only the local cache; drafts on the draft manager are left alone.
     */
    public void removeAllDrafts() {
        synchronized (sessionDraft) {
            sessionDraft.clear();
        }
        synchronized (threadDraft) {
            threadDraft.clear();
        }
        synchronized (threadTimeMap) {
            threadTimeMap.clear();
        }
    }

    /**
     * Empty session id does nothing; an empty thread id targets the session draft, otherwise the
     * thread draft and its time entries.
     */
    public void removeDraft(@Nullable String sessionId, @Nullable String threadId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        if (StringUtils.isEmptyOrNull(threadId)) {
            synchronized (sessionDraft) {
                sessionDraft.remove(sessionId);
            }
        } else {
            synchronized (threadDraft) {
                threadDraft.remove(threadId);
            }
            synchronized (threadTimeMap) {
                if (threadTimeMap.containsKey(sessionId)) {
                    PriorityQueue<TimeMapItem> timeList = threadTimeMap.get(sessionId);
                    if (timeList != null) {
                        // Matching entries are gathered first and removed afterwards, because
                        // removing from the queue while iterating it would throw
                        // ConcurrentModificationException.
                        List<TimeMapItem> needRemove = new ArrayList<>();
                        for (TimeMapItem i : timeList) {
                            if (StringUtils.isSameString(i.threadId, threadId)) {
                                needRemove.add(i);
                            }
                        }
                        for (TimeMapItem i : needRemove) {
                            timeList.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every thread draft whose id is in the session's time queue, along with the queue
     * itself; the session draft is left for removeDraft.
     */
    public void removeThreadInSession(@Nullable String sessionId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        // Thread ids are collected under the time map lock and removed under the thread draft lock
        // afterwards, so the two locks are never held together.
        List<String> needRemove = new ArrayList<>();
        synchronized (threadTimeMap) {
            if (threadTimeMap.containsKey(sessionId)) {
                PriorityQueue<TimeMapItem> timeMap = threadTimeMap.get(sessionId);
                if (timeMap != null) {
                    for (TimeMapItem i : timeMap) {
                        needRemove.add(i.threadId);
                    }
                }

                threadTimeMap.remove(sessionId);
            }
        }

        synchronized (threadDraft) {
            for (String threadId : needRemove) {
                threadDraft.remove(threadId);
            }
        }
    }

    /**
     * Ignores a null item or an empty session id, and also an item with no draft text and no
     * offset items, so empty drafts never enter the cache.
     */
    public void setDraft(@Nullable String sessionId, @Nullable String threadId,
                         @Nullable DraftItemInfo draftItemInfo) {
        if (StringUtils.isEmptyOrNull(sessionId) || draftItemInfo == null) {
            return;
        }

        String draft = draftItemInfo.getDraft();
        int offsetsCount = draftItemInfo.getOffset().getItemCount();
        if (StringUtils.isEmptyOrNull(draft) && offsetsCount == 0) {
            return;
        }

        if (StringUtils.isEmptyOrNull(threadId)) {
            synchronized (sessionDraft) {
                sessionDraft.put(sessionId, draftItemInfo);
            }
        } else {
            // Each call adds a new time entry for the thread, ordered by the same four timestamps
            // used during init.
            synchronized (threadTimeMap) {
                if (!threadTimeMap.containsKey(sessionId)) {
                    threadTimeMap.put(sessionId, new PriorityQueue<TimeMapItem>());
                }
                PriorityQueue<TimeMapItem> timeQueue = threadTimeMap.get(sessionId);
                if (timeQueue != null) {
                    timeQueue.add(new TimeMapItem(
                            DraftTimeUtils.getSortTime(
                                    draftItemInfo.getCreatedTime(),
                                    draftItemInfo.getLastEditingTime(),
                                    draftItemInfo.getServerCreatedTime(),
                                    draftItemInfo.getServerModifiedTime()
                            ),
                            threadId));
                }
            }
            synchronized (threadDraft) {
                threadDraft.put(threadId, draftItemInfo);
            }
        }
    }

    /**
     * Returns the cached item for the thread id when one is given, else the session's item; null
     * when none is cached or the session id is empty.
     */
    @Nullable
    public DraftItemInfo getDraftItemInfo(@Nullable String sessionId, @Nullable String threadId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }

        if (StringUtils.isEmptyOrNull(threadId)) {
            synchronized (sessionDraft) {
                if (!sessionDraft.containsKey(sessionId)) {
                    return null;
                }
                return sessionDraft.get(sessionId);
            }
        } else {
            synchronized (threadDraft) {
                if (!threadDraft.containsKey(threadId)) {
                    return null;
                }
                return threadDraft.get(threadId);
            }
        }
    }

    /**
     * Returns the more recently edited of the session draft and the latest thread draft
     * of the session.
     */
    @Nullable
    public DraftItemInfo getLastDraftItemInfoInSession(@Nullable String sessionId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }

        DraftItemInfo threadItem = null;
        DraftItemInfo sessionItem = null;
        String needCheckThreadId = null;
        // Walks the queue from the latest thread; heads whose thread draft is gone are polled away
        // for good, so later calls skip them. Example: heads A at 300 and B at 200, with A removed
        // from threadDraft, drop A and pick B.
        synchronized (threadTimeMap) {
            if (threadTimeMap.containsKey(sessionId)) {
                PriorityQueue<TimeMapItem> timeQueue = threadTimeMap.get(sessionId);
                 while (timeQueue != null && !timeQueue.isEmpty()) {
                    TimeMapItem i = timeQueue.peek();
                    if (i == null) {
                        break;
                    }
                    // threadDraft is read here without its lock, so the thread draft is checked
                    // again under its own lock below.
                    if (threadDraft.containsKey(i.threadId)) {
                        needCheckThreadId = i.threadId;
                        break;
                    }
                    // not exist in thread draft
                    timeQueue.poll();
                }
            }
        }

        if (!StringUtils.isEmptyOrNull(needCheckThreadId)) {
            synchronized (threadDraft) {
                if (threadDraft.containsKey(needCheckThreadId)) {
                    threadItem = threadDraft.get(needCheckThreadId);
                }
            }
        }

        synchronized (sessionDraft) {
            if (sessionDraft.containsKey(sessionId)) {
                sessionItem = sessionDraft.get(sessionId);
            }
        }

        // Ties on last editing time go to the session draft, since only a strictly later thread
        // draft wins.
        if (threadItem != null && sessionItem != null) {
            return threadItem.getLastEditingTime() > sessionItem.getLastEditingTime()
                    ? threadItem : sessionItem;
        } else if (threadItem == null && sessionItem != null) {
            return sessionItem;
        } else {
            return threadItem;
        }
    }

    /**
     * Returns null when the session id is empty.
     */
    @Nullable
    public Boolean hasDraft(@Nullable String sessionId, @Nullable String threadId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }

        // Only the thread id is checked when one is given; the session id just has to be
        // non-empty.
        if (StringUtils.isEmptyOrNull(threadId)) {
            synchronized (sessionDraft) {
                return sessionDraft.containsKey(sessionId);
            }
        } else {
            synchronized (threadDraft) {
                return threadDraft.containsKey(threadId);
            }
        }
    }

    /**
     * Fetches the draft by id from the manager and stores it in the cache when the reply arrives;
     * nothing happens with an empty session or draft id, or when the manager or UI hub is missing.
     */
    public void syncDraft(final int draftCallbackType, @Nullable final String draftId,
                                @Nullable final String sessionId, @Nullable final String threadId) {
        if (StringUtils.isEmptyOrNull(sessionId) || StringUtils.isEmptyOrNull(draftId)) {
            return;
        }

        final ZoomMessengerHolder zmHolder = zmMessengerInst;
        final ZoomMessenger zoomMessenger = zmHolder != null ? zmHolder.getZoomMessenger() : null;
        DraftMessageMgr dm = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
        if (dm == null || draftMessageMgrUI == null) {
            return;
        }

        // The returned request id is what the one-shot listener below compares replies against.
        final String draftRequestId = dm.getMessageDraft(draftId);
        draftMessageMgrUI.addListener(new DraftMessageMgrUI.DraftMessageMgrUIListener() {
            @Override
            protected void onGetMessageDraft(@NonNull String reqId, @Nullable DraftItemInfo item) {
                DraftMessageMgrUI draftMessageMgrUI = DraftMessageMgrUI.getInstance();
                // Replies for other requests are skipped and the listener stays registered until
                // its own reply arrives.
                if (!StringUtils.isSameString(reqId, draftRequestId) || draftMessageMgrUI == null) {
                    return;
                }
                draftMessageMgrUI.removeListener(this);

                // A fetched draft that is not active is marked active on the manager before being
                // cached.
                if (item != null && !item.getActiveDraft()) {
                    ZoomMessenger zm = zmMessengerInst.getZoomMessenger();
                    DraftMessageMgr dm = zm != null ? zm.getDraftMessageMgr() : null;
                    if (dm != null) {
                        dm.setActiveDraft(item.getDraftId());
                    }
                }
                // A null or empty item is ignored by setDraft, but both events below are still
                // posted.
                setDraft(sessionId, threadId, item);

                EventBus.getDefault().post(
                        new DraftCallbackEvent(draftCallbackType, draftId, sessionId, threadId));

                EventBus.getDefault().post(new ZMDraftEvent(ZMDraftEvent.EventType.UPDATE_CHAT_LIST,
                    sessionId));
            }
        });
    }

    /**
     * Thread id with its sort time; orders the latest first.
     */
    static class TimeMapItem implements Comparable<TimeMapItem> {
        public final Long time;
        public final String threadId;

        public TimeMapItem(Long time, String threadId) {
            this.time = time;
            this.threadId = threadId;
        }

        /**
         * Reversed numeric order: time 200 against 100 gives -1, so in a PriorityQueue the latest
         * time sits at the head.
         */
        @Override
        public int compareTo(TimeMapItem another) {
            if (this.time > another.time) {
                return -1;
            } else if (this.time < another.time) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Forwards the deletion to the draft manager only; the cache is updated later through the sync
     * callbacks.
     */
    public void deleteSchedule(@Nullable String msgId) {
        if (StringUtils.isEmptyOrNull(msgId)) {
            return;
        }
        final ZoomMessengerHolder zmHolder = zmMessengerInst;
        final ZoomMessenger zoomMessenger = zmHolder != null ? zmHolder.getZoomMessenger() : null;
        DraftMessageMgr dm = zoomMessenger != null ? zoomMessenger.getDraftMessageMgr() : null;
        if (dm == null) {
            return;
        }

        dm.deleteScheduledMessage(msgId);
    }

    /**
     * Reads the draft id from the cached item, thread draft if a thread id is given, else session
     * draft; null when nothing is cached.
     */
    @Nullable
    public String getDraftIdOfActiveDraft(@Nullable String sessionId, @Nullable String threadId) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return null;
        }

        if (StringUtils.isEmptyOrNull(threadId)) {
            synchronized (sessionDraft) {
                DraftItemInfo item = sessionDraft.get(sessionId);
                return item != null ? item.getDraftId() : null;
            }
        } else {
            synchronized (threadDraft) {
                DraftItemInfo item = threadDraft.get(threadId);
                return item != null ? item.getDraftId() : null;
            }
        }
    }
}
