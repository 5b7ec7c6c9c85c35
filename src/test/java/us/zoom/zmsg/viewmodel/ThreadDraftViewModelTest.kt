package us.zoom.zmsg.viewmodel

import com.belrozo.videobox.fragment.DraftsTestSupport
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import com.belrozo.videobox.fragment.DraftsTestSupport.tick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.MessengerRepository

@RunWith(RobolectricTestRunner::class)
class ThreadDraftViewModelTest {

    private fun loaded(sessionId: String): String? {
        // A new view model on each call, so nothing posted earlier carries over.
        val vm = ThreadDraftViewModel(DraftsRepository(MessengerRepository(AppInfoProvider.getInstance())))
        vm.loadLastDraft(sessionId)
        // Lets the posted draft arrive before it is read.
        idle()
        return vm.getLastDraftText().value
    }

    /** Saves (session, thread, text) drafts one after another, each newer than the one before. */
    private fun save(vararg drafts: Triple<String, String, String>) {
        val mgr = DraftsTestSupport.messenger().draftMessageMgr
        drafts.forEach { (session, thread, text) -> mgr.saveDraft(session, thread, text); tick() }
    }

    /** The newest draft with text of the chat is posted, whichever thread it is in; other chats' are not. */
    @Test
    fun postsTheLatestDraftOfTheChat() {
        // s-bob's draft is the newest saved, but it belongs to another chat; of s-ann's drafts,
        // t-2's is newer.
        save(Triple("s-ann", "t-1", "see you at ten"), Triple("s-ann", "t-2", "bring the slides"), Triple("s-bob", "", "not for Ann"))
        assertEquals("bring the slides", loaded("s-ann"))
    }

    /** A newer empty draft means the text was cleared: nothing is posted; nor for a chat without drafts. */
    @Test
    fun newerEmptyDraftPostsNothing() {
        // Same thread as before, cleared afterwards.
        save(Triple("s-ann", "t-1", "see you at ten"), Triple("s-ann", "t-1", ""))
        assertNull(loaded("s-ann"))
        assertNull(loaded("s-none"))
    }
}
