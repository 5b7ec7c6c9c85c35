package com.belrozo.videobox.view.sip.voicemail.encryption

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.sip.EncryptKeyServer
import com.belrozo.videobox.sip.EncryptKeyServer.Identity
import com.belrozo.videobox.sip.EncryptKeyServer.State
import us.zoom.proguard.EncryptDataFingerPrintItem
import us.zoom.proguard.EncryptVoicemailBaseItem
import us.zoom.proguard.EncryptVoicemailIdentityItem
import us.zoom.proguard.EncryptVoicemailLabelItem
import us.zoom.proguard.EncryptVoicemailLoadingItem
import us.zoom.proguard.EncryptVoicemailPromptItem
import us.zoom.proguard.EncryptVoicemailTitleItem
import us.zoom.proguard.Logger2
import us.zoom.proguard.UpdateAlertHelper
import us.zoom.videomeetings.R

/**
 * The review page's state: the rows of the identities its page type is about, fetched from the
 * key server and fetched again whenever they change there, and the key operations (approve,
 * confirm, revoke) whose answers become page and dialog events.
 */
class EncryptDataViewModel(application: Application) : AndroidViewModel(application), EncryptKeyServer.Listener {

    companion object {
        private const val TAG = "EncryptDataViewModel"
    }

    /**
     * Only setBusy writes these three flags, so they always change together.
     */
    private val loading = MutableLiveData(false)
    private val revoking = MutableLiveData(false)
    private val revokable = MutableLiveData(false)
    private val items = MutableLiveData<List<EncryptVoicemailBaseItem>>(emptyList())
    private val requesting = MutableLiveData(false)
    private val dialogs = MutableLiveData<EncryptDataEvent<Pair<String, String>>>()
    private val pages = MutableLiveData<EncryptDataEvent<PageEvent>>()

    /** The rows of the list; a loading row while the identities are fetched. */
    val itemList: LiveData<List<EncryptVoicemailBaseItem>> = items

    /** True while a key operation runs; the list takes no taps then. */
    val isRequesting: LiveData<Boolean> = requesting

    /** A failed approval: its title and message; the page closes once it is read. */
    val dialogEvent: LiveData<EncryptDataEvent<Pair<String, String>>> = dialogs

    /**
     * Close, Open, the update alert again, and failed-revoke dialogs. Each event is read once, by
     * its first observer.
     */
    val pageEvent: LiveData<EncryptDataEvent<PageEvent>> = pages

    /** What the last revoke asked for would lose; set before [PageEvent.Open]. */
    var dataLostInfo: DataLostInfo? = null
        private set

    /**
     * Stays Empty until initPageType, and load does nothing while it is.
     */
    private var pageType: PageType = PageType.Empty
    /**
     * The identities the page type picked from the last fetch. Approve and the revoke check read
     * it.
     */
    private var listed: List<Identity> = emptyList()

    fun loadingState(): LiveData<Boolean> = loading

    fun revokeLoading(): LiveData<Boolean> = revoking

    /** Whether the update alert has identities that could be revoked instead of approved. */
    fun canRevoke(): LiveData<Boolean> = revokable

    /**
     * Call once per view model: it adds the listener that onCleared removes, then fetches.
     */
    fun initPageType(type: PageType) {
        pageType = type
        EncryptKeyServer.addListener(this)
        load()
    }

    /** The alert that the update-alert page shows. */
    fun selectedRecord(): EncryptDataAlert? = (pageType as? PageType.UpdateAlert)?.alert

    /**
     * Empty when the page is not an update alert or its alert is null.
     */
    fun requestKey(): String = selectedRecord()?.key.orEmpty()

    /** First sign-in: the listed identities keep the key. Data lost: the revoke goes ahead. */
    fun confirm() {
        // Read once so the smart cast to DataLost holds when reading its names.
        val type = pageType
        if (type is PageType.DataLost) runRevoke(type.names) else approve()
    }

    /** Shares the key with the listed identities that wait for it. */
    fun approve() {
        // Only pending identities are sent. With none pending, the call still goes out, with an
        // empty list.
        val names = listed.filter { it.state == State.PENDING }.map { it.name }
        // Busy without the revoke spinner; the callback clears both.
        setBusy(true, false)
        EncryptKeyServer.approve(names) { failed ->
            setBusy(false, false)
            // A null answer means success; otherwise the answer fills the dialog message.
            if (failed == null) {
                send(PageEvent.Close)
            } else {
                // On failure the page stays open here and is closed by whoever reads the dialog
                // event.
                dialogs.value = EncryptDataEvent(
                    text(R.string.zm_encrypt_data_approve_failed) to text(R.string.zm_encrypt_data_not_waiting, failed)
                )
            }
        }
    }

    /** Revokes [names]; when no approved identity could read the stored data after it, asks first. */
    fun revoke(names: List<String>?) {
        // A null or empty selection does nothing: no spinner and no event.
        if (names.isNullOrEmpty()) return
        // With 0 nothing would be lost, so the revoke runs at once without asking.
        val lost = EncryptKeyServer.unreadableAfterRevoke(names)
        if (lost > 0) {
            // Set before Open so the data-lost page can read it; confirming there runs the revoke.
            dataLostInfo = DataLostInfo(lost)
            send(PageEvent.Open)
            return
        }
        runRevoke(names)
    }

    /**
     * Any change on the server fetches again and rebuilds the whole list, showing the loading row
     * meanwhile.
     */
    override fun onIdentitiesChanged() = load()

    override fun onCleared() {
        // Pairs with addListener in initPageType.
        EncryptKeyServer.removeListener(this)
    }

    /**
     * setBusy(true, true) also shows the revoke spinner, unlike approve.
     */
    private fun runRevoke(names: List<String>) {
        setBusy(true, true)
        EncryptKeyServer.revoke(names) { failed ->
            setBusy(false, false)
            // A failed revoke is sent as a page dialog, not through dialogEvent.
            if (failed != null) {
                send(PageEvent.Dialog(text(R.string.zm_encrypt_data_revoke_failed), text(R.string.zm_encrypt_data_not_revocable, failed)))
                return@revoke
            }
            // The page type is read when the answer arrives, not when the revoke was asked for.
            val type = pageType
            // A review goes on with what is left of the alert; with nothing left it is done.
            if (type is PageType.RevokeRequest || (type is PageType.DataLost && type.fromType == DataLostFromType.REVIEW)) {
                // If an alert is still current, it is shown again; otherwise every open review is
                // finished.
                if (UpdateAlertHelper.getCurrentAlert() != null) {
                    send(PageEvent.Alert(UpdateAlertFromType.REVOKE))
                } else {
                    ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
                }
            }
            // The data-lost page closes after its own revoke succeeds, whether or not the review
            // went on.
            if (type is PageType.DataLost) send(PageEvent.Close)
        }
    }

    /**
     * The revoke flag only matters when busy; clearing always resets both spinners.
     */
    private fun setBusy(busy: Boolean, revoke: Boolean) {
        loading.value = busy
        revoking.value = revoke
        requesting.value = busy
    }

    private fun send(event: PageEvent) {
        Logger2.d(TAG, "page event $event")
        pages.value = EncryptDataEvent(event)
    }

    /**
     * One loading row shows until the fetch answers.
     */
    private fun load() {
        if (pageType is PageType.Empty) return
        items.value = listOf(EncryptVoicemailLoadingItem())
        EncryptKeyServer.fetchIdentities { all ->
            val type = pageType
            // Uses the type the page has when the answer arrives. buildItems reads this list, so
            // it must be set first.
            listed = when (type) {
                is PageType.FirstSignIn -> all.filter { it.state != State.REVOKED }
                is PageType.Share -> all.filter { it.state == State.PENDING }
                is PageType.UpdateAlert -> all.filter { it.name in type.alert?.names.orEmpty() && it.state == State.PENDING }
                is PageType.RevokeRequest -> all.filter { it.name in type.record.names }
                is PageType.DataLost -> all.filter { it.name in type.names }
                is PageType.Activity -> all
                else -> emptyList()
            }
            // Revoke is offered only on an update alert whose filtered list still has pending
            // identities.
            revokable.value = type is PageType.UpdateAlert && listed.isNotEmpty()
            items.value = buildItems(type)
        }
    }

    private fun buildItems(type: PageType): List<EncryptVoicemailBaseItem> {
        val (title, prompt) = when (type) {
            is PageType.FirstSignIn -> R.string.zm_encrypt_data_title_first_sign_in to R.string.zm_encrypt_data_prompt_first_sign_in
            is PageType.Share -> R.string.zm_encrypt_data_title_share to R.string.zm_encrypt_data_prompt_share
            is PageType.UpdateAlert -> R.string.zm_encrypt_data_title_update_alert to R.string.zm_encrypt_data_prompt_update_alert
            is PageType.RevokeRequest -> R.string.zm_encrypt_data_title_revoke to R.string.zm_encrypt_data_prompt_revoke
            is PageType.Activity -> R.string.zm_encrypt_data_title_activity to R.string.zm_encrypt_data_prompt_activity
            is PageType.DataLost -> R.string.zm_encrypt_data_title_data_lost to R.string.zm_encrypt_data_prompt_data_lost
            is PageType.Legacy -> R.string.zm_encrypt_data_title_legacy to R.string.zm_encrypt_data_prompt_legacy
            else -> R.string.zm_encrypt_data_title_reserved to R.string.zm_encrypt_data_prompt_reserved
        }
        // Order: title, prompt, then, when any identities are listed, a count label and one row
        // per identity.
        val rows = ArrayList<EncryptVoicemailBaseItem>()
        rows += EncryptVoicemailTitleItem(text(title))
        rows += EncryptVoicemailPromptItem(text(prompt))
        // With no identities the page shows only the title and prompt, without a count label.
        if (listed.isEmpty()) return rows
        rows += EncryptVoicemailLabelItem(text(R.string.zm_encrypt_data_label_identities, listed.size))
        // Rows that a revoke may pick can be checked; pages that approve show each key's fingerprint.
        val checkable = type is PageType.RevokeRequest || type is PageType.Activity
        val approving = type is PageType.FirstSignIn || type is PageType.Share || type is PageType.UpdateAlert
        for (identity in listed) {
            val (icon, state) = when (identity.state) {
                State.PENDING -> R.drawable.zm_encrypt_data_ic_pending to R.string.zm_encrypt_data_state_pending
                State.APPROVED -> R.drawable.zm_encrypt_data_ic_approved to R.string.zm_encrypt_data_state_approved
                State.REVOKED -> R.drawable.zm_encrypt_data_ic_revoked to R.string.zm_encrypt_data_state_revoked
            }
            // Null means the row has no checkbox. Revoked identities cannot be picked again; the
            // others start unchecked.
            val checked = if (checkable && identity.state != State.REVOKED) false else null
            rows += EncryptVoicemailIdentityItem(identity.name, icon, identity.name, identity.device, text(state), checked)
            // Each fingerprint row follows its identity's row.
            if (approving) rows += EncryptDataFingerPrintItem(identity.fingerprint)
        }
        return rows
    }

    /**
     * The arguments fill the string's placeholders; for example, the label gets the number of
     * identities.
     */
    private fun text(@StringRes id: Int, vararg args: Any): String = getApplication<Application>().getString(id, *args)
}
