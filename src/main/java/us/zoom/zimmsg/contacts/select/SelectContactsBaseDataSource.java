/*
 * Base for the contact-picker data sources: holds the search keyword, loading and empty LiveData,
 * and a main-thread Handler that runs loads. scheduleLoad posts loadTask, which clears the
 * inherited dataSet, calls the subclass's fetchData and may post an adapter refresh; subclasses
 * fill dataSet, often through createListItem, and call publishItems. publishItems notifies the
 * DataReadyListener and gives the adapter a list with duplicate jids removed. createListItem
 * applies the shared exclusion rules and sets each item's checked and disabled state from
 * preSelectedJids, selectedItems and defaultCheckedJids. addItem, removeBuddy, applyUpdate and
 * refreshItem keep dataSet and the adapter in step between full loads.
 */
package us.zoom.zimmsg.contacts.select;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import us.zoom.business.buddy.IBuddyExtendInfo;
import us.zoom.module.api.IMainService;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.ContactItemListener;
import us.zoom.proguard.DataReadyListener;
import us.zoom.proguard.KeywordComparator;
import us.zoom.proguard.LocaleUtils;
import us.zoom.proguard.Logger2;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.ModuleServiceLocator;
import us.zoom.proguard.SelectContactsParams;
import us.zoom.proguard.StringMessageFormatter;
import us.zoom.proguard.StringUtils;
import us.zoom.uicommon.widget.recyclerview.SortMode;
import us.zoom.zimmsg.contacts.MMSelectContactsListItem;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.mm.MMBuddyItem;

public abstract class SelectContactsBaseDataSource extends ContactItemListener {

    private static final String TAG = "MMSelectContactsBaseDataSource";
    @Nullable
    protected String searchKeyword;
    @NonNull
    protected final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    @NonNull
    protected final MutableLiveData<Boolean> emptyLiveData = new MutableLiveData<>();
    private @Nullable DataReadyListener dataReadyListener = null;
    /**
     * Loads run on the main looper; scheduleLoad and cancelLoad post and remove this same loadTask
     * instance, so a pending load can be withdrawn.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            loadDataTimed();
        }
    };

    @Nullable
    protected String lastKeyword;

    public SelectContactsBaseDataSource(@NonNull SelectContactsParams config) {
        super(config);
    }

    private void refreshDataSet() {
        if (adapter == null) {
            return ;
        }
        adapter.notifyItemsChanged();
    }

    private void scheduleRefresh() {
        if (config.refreshAfterLoad) {
            // Posted rather than run directly, so the refresh comes as a later main-thread message
            // after the current load returns.
            mainHandler.post(() -> refreshDataSet());
        }
    }

    private void loadDataTimed() {
        long start = System.currentTimeMillis();
        // Each load rebuilds the set from scratch; a subclass that fills it asynchronously leaves
        // it empty here, so the logged size counts only items added synchronously.
        dataSet.clear();
        fetchData();
        scheduleRefresh();
        long end = System.currentTimeMillis();

        Logger2.log(TAG, "loadData %d, timeUsed=%d", dataSet.size(), (end - start));
    }


    @Nullable
    protected MMSelectContactsListItem createListItem(@NonNull ZoomMessenger zoomMessenger, @Nullable final ZoomBuddy buddy, @Nullable final String phoneNumber, boolean filterFlag, @Nullable ZoomBuddy selfBuddy) {
        // Returns null for any buddy that must not appear, and callers skip nulls; the checks run
        // in order, ending with the subclass hook.
        if (buddy == null || buddy.getJid() == null) {
            return null;
        }

        // Metadata comes from the buddy cache by jid, so a buddy missing from the cache yields no
        // item.
        final ZmBuddyMetaInfo buddyWithJID = MessengerInstance.getInstance().getBuddyCache().getBuddyByJid(buddy.getJid());
        if (buddyWithJID == null || buddyWithJID.getJid() == null) {
            return null;
        }

        // skip the buddy whose phone number matches the given number
        IBuddyExtendInfo buddyExtInfo = buddyWithJID.getBuddyExtendInfo();
        IMainService mainService = ModuleServiceLocator.getInstance().getService(IMainService.class);
        // A buddy whose extended info holds the given phone number is dropped.
        if (mainService != null
                && StringUtils.isEqual(phoneNumber,
                mainService.getPhoneNumberFromBuddyExtendInfo(buddyExtInfo))) {
            return null;
        }

        final String buddyJid = buddyWithJID.getJid();

        // Only the signed-in user's own entry is dropped here.
        if (!config.includeSelf && selfBuddy != null && StringUtils.matches(selfBuddy.getJid(), buddyJid)) {
            return null;
        }

        String screenName = buddyWithJID.getScreenName();
        // Room devices, audit robots and personal contacts are dropped whatever the config says.
        if (buddyWithJID.getIsRoomDevice()
                || buddyWithJID.getIsAuditRobot()) {
            return null;
        }

        if (buddyWithJID.isPersonalContact()) {
            return null;
        }

        // Either the metadata flag or the messenger's own lookup is enough to mark a Zoom Rooms
        // contact.
        if (config.excludeZoomRooms && (buddyWithJID.isZoomRoomContact()
                    || zoomMessenger.isZoomRoomContact(buddyWithJID.getJid()))) {
            return null;
        }

        if (!config.includeRobots && buddyWithJID.getIsRobot()) {
            return null;
        }

        // The subclass hook runs after all shared rules, so it only sees buddies that passed them.
        if (isExcludedBuddy(zoomMessenger, buddyJid, buddy, buddyWithJID, filterFlag)) {
            return null;
        }

        boolean isSelected;
        boolean isInteractive = false;
        final MMSelectContactsListItem listItem = new MMSelectContactsListItem(buddyWithJID);

        // While searching, headers and section sorting are turned off so items keep the order
        // publishItems gives them with KeywordComparator.
        if (!TextUtils.isEmpty(searchKeyword)) {
            listItem.setForceShowHeader(false);
            listItem.setForceSectSortMode(SortMode.SORT_NONE);
            listItem.setForceSortMode(SortMode.SORT_NONE);
        } else {
            listItem.setForceShowHeader(true);
            listItem.setForceSectSortMode(null);
            listItem.setForceSortMode(null);
        }

        listItem.setPendingContact(buddyWithJID.getIsChannelPendingMember(groupId));
        listItem.setContactAlreadyMember(buddyWithJID.getIsGroupMember(groupId));

        // draw notes label for contacts with the same name
        MMSelectContactsListItem sameNameItem = dataSet.findByScreenName(screenName, 0);
        if (sameNameItem != null) {
            sameNameItem.setShowNotes(true);
            listItem.setShowNotes(true);
        }

        // Precedence: a pre-selected jid is checked and stays non-interactive; next shouldExclude
        // leaves it unchecked and non-interactive; otherwise the item is interactive and checked
        // if its jid is in selectedItems, in defaultCheckedJids, or checkAllByDefault is set.
        boolean isSelectedInSet = isInSelectedSet(listItem);
        boolean needExclude = shouldExclude(buddyWithJID, listItem.getItemId());
        if (isSelectedInSet) {
            // check if already selected
            isSelected = true;
        } else if (needExclude) {
            // check if this item need to be excluded
            listItem.setIncludeExternal(false);
            isSelected = false;
        } else {
            // check if the buddy is already in the selected items
            isSelected = false;
            if (!selectedItems.isEmpty()) {
                for (MMSelectContactsListItem item : selectedItems) {
                    if (StringUtils.isEqual(buddyWithJID.getJid(), item.getBuddyJid())) {
                        isSelected = true;
                        break;
                    }
                }
            }
            // A non-empty defaultCheckedJids replaces checkAllByDefault: with defaults {A} and
            // check-all on, buddy B stays unchecked unless B is already in selectedItems.
            if (!CollectionUtils.isEmpty(defaultCheckedJids)) {
                if (defaultCheckedJids.contains(buddyJid)) {
                    boolean hasSelected = false;
                    for (MMSelectContactsListItem item : selectedItems) {
                        if (item != null && StringUtils.isEqual(item.getBuddyJid(), buddyJid)) {
                            hasSelected = true;
                            break;
                        }
                    }

                    // Adding only when no entry has this jid keeps a reload from putting a second
                    // entry for A into selectedItems.
                    if (!hasSelected) {
                        selectedItems.add(listItem);
                    }
                    isSelected = true;
                }
            } else if (config.checkAllByDefault) {
                // A buddy already found in the selected items above is not added again, so a
                // reload adds no second entry for the same buddy.
                if (!isSelected) {
                    selectedItems.add(listItem);
                }
                isSelected = true;
            }
            isInteractive = true;
        }

        // items that cannot be toggled are shown as disabled
        if (config.checkAllByDefault || config.disablePreSelected) {
            listItem.setIsDisabled(!isInteractive);
        }

        // Pending or existing channel members are disabled whatever the step above decided.
        if (listItem.isPendingContact()
                || listItem.isContactAlreadyMember()) {
            listItem.setIsDisabled(true);
        }

        listItem.setIsChecked(isSelected);
        return listItem;
    }

    protected abstract void onFilterChanged(@Nullable String newKeyword, @Nullable String oldKeyword);

    @Override
    public boolean reload(boolean flag) {
        boolean changed = super.reload(flag);
        if (dataSet.size() <= 0) {
            return false;
        }
        if (changed) {
            scheduleLoad();
        }
        return true;
    }

    /**
     * Removes the item by jid or item id from dataSet and, when found and an adapter is attached,
     * from the adapter; nothing is re-added.
     */
    protected void refreshItem(@Nullable String key, boolean isJid) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MMSelectContactsListItem listItem = null;
        if (isJid) {
            listItem = dataSet.removeByJid(key);
        } else {
            listItem = dataSet.removeByItemId(key);
        }

        if (listItem == null) {
            return;
        }

        if (adapter == null) {
            return;
        }
        adapter.removeItem(listItem);
    }

    protected abstract boolean isExcludedBuddy(@NonNull ZoomMessenger zoomMessenger, @Nullable String buddyJid, @NonNull ZoomBuddy buddy, @NonNull ZmBuddyMetaInfo buddyMetaInfo, boolean filterFlag);

    protected boolean isInSelectedSet(@NonNull MMSelectContactsListItem listItem) {
        // Matches by buddy jid against the inherited preSelectedJids.
        return CollectionUtils.contains(preSelectedJids, listItem.getBuddyJid());
    }

    /**
     * Stores the keyword as given, with no trimming, lowercasing or filter callback.
     */
    public void setSearchKeyword(@Nullable String keyword) {
        searchKeyword = keyword;
    }

    /**
     * Null becomes "", then the keyword is trimmed and lowercased, e.g. " Bob " gives "bob"; a
     * null previous keyword counts as "", so a first call with "" fires nothing.
     */
    public void applyFilter(@Nullable String keyword) {
        if (keyword == null) {
            keyword = "";
        }
        keyword = keyword.trim().toLowerCase(LocaleUtils.getLocale());
        String oldKeyword = "";
        if (searchKeyword != null) {
            oldKeyword = searchKeyword;
        }
        searchKeyword = keyword;
        if (oldKeyword.equals(keyword)) {
            return;
        }
        onFilterChanged(searchKeyword, oldKeyword);
    }

    public void setLastKeyword(@Nullable String keyword) {
        this.lastKeyword = keyword;
    }

    protected void addItem(@NonNull MMSelectContactsListItem listItem) {
        dataSet.add(listItem);
        if (adapter != null) {
            adapter.addItem(listItem);
        }
    }

    protected void removeBuddy(String jid) {
        dataSet.remove(jid);
        if (adapter != null) {
            adapter.removeByJid(jid);
        }
    }

    protected void applyUpdate(@NonNull MMSelectContactsListItem listItem) {
        // dataSet.update decides whether the item is removed, added or updated, and the adapter
        // mirrors that; with no adapter only dataSet changes.
        MMSelectContactsDataSet.UpdateType updateResult = dataSet.update(listItem);
        if (adapter == null) {
            return;
        }

        switch (updateResult) {
            case REMOVE:
                adapter.removeItem(listItem);
                break;
            case ADD:
                adapter.addItem(listItem);
                break;
            case UPDATE:
                adapter.updateItem(listItem);
                break;
            default:
                break;
        }
    }

    public void updateBuddyInfo(@Nullable String jid) {
        // Null or empty jids are ignored before logging, so subclasses always receive a non-empty
        // jid.
        if (StringUtils.isEmptyOrNull(jid)) {
            return;
        }
        Logger2.log(TAG, StringMessageFormatter.concat("updateBuddyInfoWithJid: ", jid));
        onBuddyInfoUpdate(jid);
    }

    protected abstract void onBuddyInfoUpdate(@NonNull String buddyJid);

    @NonNull
    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @NonNull
    public LiveData<Boolean> getEmptyLiveData() {
        return emptyLiveData;
    }

    public void scheduleLoad() {
        // Each call queues another run of loadTask; cancelLoad removes all pending runs at once.
        mainHandler.post(loadTask);
    }

    protected abstract void fetchData();

    public void setOnDataReadyListener(@NonNull DataReadyListener listener) {
        this.dataReadyListener = listener;
    }

    public void publishItems() {
        if (dataReadyListener != null) {
            // The listener hears of new data with the current keyword even when no adapter is
            // attached.
            dataReadyListener.onDataReady(searchKeyword);
        }

        if (adapter == null) {
            return;
        }

        ArrayList<MMBuddyItem> list = new ArrayList<>();
        HashMap<String, MMBuddyItem> map = new HashMap<>();
        // Duplicate jids keep their first occurrence in dataSet order: items A1, B, A2 give A1, B.
        Iterator<MMSelectContactsListItem> it = dataSet.getItems().iterator();
        while (it.hasNext()) {
            MMBuddyItem buddyItem = it.next();
            if (!map.containsKey(buddyItem.getBuddyJid())) {
                map.put(buddyItem.getBuddyJid(), buddyItem);
                list.add(buddyItem);
            }
        }

        // Keyword ordering applies only while searching; otherwise dataSet order is kept, which
        // BotsDataSource sorts before publishing.
        if (!TextUtils.isEmpty(searchKeyword)) {
            Collections.sort(list, new KeywordComparator(searchKeyword));
        }
        adapter.setItems(list);
    }

    public void cancelLoad() {
        mainHandler.removeCallbacks(loadTask);
    }

    public interface JidCallback {
        public void onResult(@Nullable String jid);
    }

    public interface RefreshListener {
        public void onRefresh();
    }
}
