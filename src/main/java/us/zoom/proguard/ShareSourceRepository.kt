package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.meeting.sharesource.datasource.ShareSourceDataSource

/**
 * The shares of the meeting and the one displayed. It watches the engine while started and tells
 * its listeners the new list and the share to display without the user choosing: the one most
 * recently started.
 */
class ShareSourceRepository(
    private val shareSourceDataSource: ShareSourceDataSource,
    private val shareSoundDataSource: ShareSoundDataSource,
) {
    companion object {
        private const val TAG = "ShareSourceRepository"
    }

    /**
     * Insertion order, so listeners are told in the order they registered. A second register of
     * one listener adds nothing.
     */
    private val listeners = LinkedHashSet<ShareSourceListener>()
    private val engineObserver = Runnable { publish() }

    /** Kept here as well as in ShareSourceManager, so a screen created in place of the old one gets it again. */
    private var selection: ShareSourceSelection? = null

    fun registerShareSourceListener(listener: ShareSourceListener) {
        listeners.add(listener)
    }

    fun unregisterShareSourceListener(listener: ShareSourceListener) {
        listeners.remove(listener)
    }

    fun startObserving() = shareSourceDataSource.addShareSourceObserver(engineObserver)

    fun stopObserving() = shareSourceDataSource.removeShareSourceObserver(engineObserver)

    fun publish() {
        val list = shareSourceDataSource.getShareSources()
        val recommended = getRecommended()
        Logger.i(TAG, "[publish] list:$list recommended:$recommended")
        // Iterates over a copy, so a listener may register or unregister during the callback
        // without breaking the loop.
        listeners.toList().forEach {
            it.onShareSourceListChanged(ShareSourceSubscriptionList(list))
            it.onShareSourceRequiredAutoChanged(recommended)
        }
    }

    /**
     * The most recently started share is the last in the list; an empty list gives null.
     */
    fun getRecommended(): ShareSourceSelection? =
        shareSourceDataSource.getShareSources().lastOrNull()?.let { ShareSourceSelection(it) }

    fun findShareSource(userId: Long): ShareSourceInfo? =
        shareSourceDataSource.getShareSources().firstOrNull { it.userId == userId }

    /** Listeners hear of a change only, so a listener that saves the same selection again ends there. */
    fun saveSelection(selection: ShareSourceSelection?) {
        // Selections are data classes, so an equal but new selection also stops here.
        if (selection == this.selection) {
            return
        }
        this.selection = selection
        shareSourceDataSource.saveSelection(selection)
        listeners.toList().forEach { it.onShareSourceChanged(selection) }
    }

    fun bindOwner(owner: FragmentActivity) {
        shareSourceDataSource.attach(owner)
        // The new screen gets the kept selection at once, null included.
        shareSourceDataSource.saveSelection(selection)
    }
}
