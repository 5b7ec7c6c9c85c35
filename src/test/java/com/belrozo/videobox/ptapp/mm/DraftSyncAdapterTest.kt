package com.belrozo.videobox.ptapp.mm

import com.belrozo.videobox.fragment.DraftsTestSupport
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.AppInfoProvider

@RunWith(RobolectricTestRunner::class)
class DraftSyncAdapterTest {

    /**
     * The cache the app starts follows the draft manager's callbacks: session and thread drafts
     * come in, the latest of a chat is found, a deleted one goes; a new init reads the limit.
     */
    @Test
    fun cacheFollowsTheDraftManager() {
        val mgr = DraftsTestSupport.messenger().draftMessageMgr
        val cache = DraftSyncAdapter.getInstance()
        // messenger() deleted all drafts, so Ann's session has none.
        assertNull(cache.getLastDraftItemInfoInSession("s-ann"))

        val sessionDraft = mgr.saveDraft("s-ann", "", "to the chat")
        // Lets time pass so the thread draft is the later one that getLastDraftItemInfoInSession
        // returns.
        DraftsTestSupport.tick()
        mgr.saveDraft("s-ann", "t-1", "to the thread")
        idle()
        assertEquals("to the chat", cache.getDraftItemInfo("s-ann", null)!!.draft)
        assertEquals("to the thread", cache.getDraftItemInfo("s-ann", "t-1")!!.draft)
        assertEquals("to the thread", cache.getLastDraftItemInfoInSession("s-ann")!!.draft)
        // The session draft is looked up with null in getDraftItemInfo but with "" here.
        assertEquals(sessionDraft, cache.getDraftIdOfActiveDraft("s-ann", ""))
        assertEquals(2, cache.getDraftCount())

        mgr.deleteDraft(sessionDraft)
        idle()
        assertFalse(cache.hasDraft("s-ann", null)!!)
        assertTrue(cache.hasDraft("s-ann", "t-1")!!)

        // A scheduled message deleted leaves the cache as a deleted draft does.
        mgr.scheduleDraft(mgr.saveDraft("s-bob", "", "later"), System.currentTimeMillis() + 60_000, false)
        idle()
        assertTrue(cache.hasDraft("s-bob", null)!!)
        // The scheduled message is deleted by the id of the session's active draft.
        mgr.deleteScheduledMessage(mgr.getActiveDraft("s-bob", "")!!.draftId)
        idle()
        assertFalse(cache.hasDraft("s-bob", null)!!)

        // Released, the cache is empty; a new init with the server's limit loads the drafts again.
        DraftSyncAdapter.ReleaseIfInitialized(AppInfoProvider.getInstance())
        // After release, lookups answer false rather than fail.
        assertFalse(cache.hasDraft("s-ann", "t-1")!!)
        mgr.limit = 20
        cache.InitIfNotInitialized()
        idle()
        assertTrue(cache.hasDraft("s-ann", "t-1")!!)
        assertEquals(20, cache.getDraftLimit())
        // With a limit of 20, the approaching mark is 18.
        assertEquals(18, cache.getDraftApproaching())
    }
}
