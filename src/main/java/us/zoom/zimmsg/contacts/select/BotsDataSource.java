/*
 * Supplies the bot entries for a contact picker. fetchData sends a bot-list request through the
 * messenger with the current search keyword and stores the returned request id. handleBotsResponse
 * accepts only a reply carrying that id with a zero return code. Each bot supported in channels
 * becomes a list item via the base class's createListItem, shows its description as a note, and is
 * kept only if its buddy metadata marks it as a Mio bot; kept items are sorted and published. An
 * empty unfiltered reply posts true to noResultLiveData, and any filter change schedules a fresh
 * load.
 */
package us.zoom.zimmsg.contacts.select;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.List;

import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.MessengerInstance;
import us.zoom.proguard.SelectContactsParams;
import us.zoom.proguard.StringUtils;
import us.zoom.zimmsg.contacts.MMSelectContactsListItem;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class BotsDataSource extends SelectContactsBaseDataSource {

    @NonNull
    private final MutableLiveData<Boolean> noResultLiveData = new MutableLiveData<>();

    /**
     * Id from the latest fetchData call; replies to earlier requests are dropped, so typing "a"
     * then "ab" shows only the "ab" results.
     */
    @Nullable
    private String pendingRequestId = null;

    public BotsDataSource(@NonNull Context context, @NonNull SelectContactsParams config) {
        super(config);
    }

    private void addIfMioBot(@NonNull MMSelectContactsListItem listItem) {
        ZmBuddyMetaInfo buddyMetaInfo = listItem.getAddrBookItem();
        if (buddyMetaInfo == null) {
            return;
        }

        if (buddyMetaInfo.isMioBot()) {
            dataSet.add(listItem);
        }
    }

    public void handleBotsResponse(IMProtos.ChatAppsGetBotsRsp rsp) {
        if (rsp == null) {
            return;
        }

        if (rsp.getReturnCode() != 0) {
            return;
        }

        // A reply whose id differs from the latest request, such as one for an earlier keyword, is
        // ignored here.
        if (!StringUtils.isEqual(pendingRequestId, rsp.getReqId())) {
            return;
        }

        ZoomMessenger zoomMessenger = MessengerInstance.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        List<IMProtos.ChatAppsBotsInfo> botsList = rsp.getChatAppsBotsList();
        if (CollectionUtils.isEmpty(botsList)) {
            // The no-result flag is raised only for an unfiltered query; an empty search result
            // still publishes the empty list below.
            if (StringUtils.isEmptyOrNull(searchKeyword)) {
                noResultLiveData.postValue(true);
            }
        } else {
            for (IMProtos.ChatAppsBotsInfo chatAppsBotsInfo : botsList) {
                if (!chatAppsBotsInfo.getIsSupportedInChannel()) {
                    continue;
                }

                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(chatAppsBotsInfo.getBotJid());

                // A null selfBuddy means the self-entry check in createListItem never drops a bot;
                // the shared exclusion rules still apply.
                final MMSelectContactsListItem listItem = createListItem(zoomMessenger, buddy, null, false, null);
                if (listItem == null) {
                    continue;
                }

                listItem.setNote(chatAppsBotsInfo.getDescription());
                listItem.setShowNotes(true);
                addIfMioBot(listItem);
            }
            dataSet.sort();
        }

        publishItems();
    }

    @Override
    protected void onFilterChanged(@Nullable String newKeyword, @Nullable String oldKeyword) {
        scheduleLoad();
    }

    @Override
    protected boolean isExcludedBuddy(@NonNull ZoomMessenger zoomMessenger, @Nullable String buddyJid, @NonNull ZoomBuddy buddy, @NonNull ZmBuddyMetaInfo buddyMetaInfo, boolean filterFlag) {
        // Bots are never excluded by this hook, so only the shared rules in createListItem filter
        // them.
        return false;
    }

    @Override
    protected void onBuddyInfoUpdate(@NonNull String buddyJid) {
        // ignore
    }

    @Override
    protected void fetchData() {
        ZoomMessenger zoomMessenger = MessengerInstance.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // The request is answered asynchronously through handleBotsResponse, so the dataSet
        // cleared by the base load stays empty until that reply arrives.
        pendingRequestId = zoomMessenger.chatAppsGetBotsList(searchKeyword);
    }

    @NonNull
    public LiveData<Boolean> getNoResultLiveData() {
        return noResultLiveData;
    }

}
