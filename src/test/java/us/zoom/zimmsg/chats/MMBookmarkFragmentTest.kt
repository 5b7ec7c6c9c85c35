/*
 * Exercises the starred-messages screen against the app's in-process messenger. Each test builds
 * chats whose messages are starred, opens the screen for one chat or for all through a
 * HostFragment, then reads the adapter's rows and the views of shown rows. Star, update and jump
 * events go through the default EventBus, and messenger calls change the stored data. Idling the
 * main looper lets the screen catch up before each assertion. The messenger's starred state
 * outlives a test, so the field initializer unstars everything first.
 */
package us.zoom.zimmsg.chats

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.fragment.DraftsTestSupport
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import com.belrozo.videobox.fragment.DraftsTestSupport.menuLabels
import com.belrozo.videobox.fragment.DraftsTestSupport.tapMenu
import com.belrozo.videobox.fragment.DraftsTestSupport.visible
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.BookmarkAdapter
import us.zoom.proguard.HostFragment
import us.zoom.proguard.JumpToMessageEvent
import us.zoom.proguard.MessageUpdateEvent
import us.zoom.proguard.StarMessageEvent
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class MMBookmarkFragmentTest {
    /**
     * The messenger comes from the app singleton. Stars left by an earlier test are removed here.
     * The connection is marked good so syncs can go out unless a test turns it off.
     */
    private val messenger: ZoomMessenger = ZmPTApp.getInstance().zoomMessenger.also { m ->
        m.setConnectionGood(true)
        m.starredSessionIds.forEach { s -> m.getStarredServerTimes(s).forEach { m.starMessage(s, it, false) } }
    }

    @After
    fun close() = DraftsTestSupport.closeAll()

    /** A chat with [count] messages at server times 1000 + i, on the server only unless [local]; all starred. */
    private fun chat(id: String, count: Int, local: Boolean = true): ZoomChatSession =
        messenger.addSession(id, "Chat $id").apply {
            // Ids are the chat id plus the index, and server times start at 1000, so message 5 of
            // chat a is a-5 at 1005. Each star is keyed by chat and server time, not by id.
            repeat(count) {
                val message = ZoomChatSession.Message("$id-$it", "", "$id message $it", 1000L + it)
                (if (local) messages else serverMessages) += message
                messenger.starMessage(id, message.serverTime, true)
            }
        }

    /** Shows the screen as the app does: from a fragment of a running activity, hosted by SimpleActivity. */
    private fun open(sessionId: String?): MMBookmarkFragment {
        val welcome = DraftsTestSupport.start(WelcomeActivity::class.java)
        val host = HostFragment()
        welcome.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        MMBookmarkFragment.show(host, sessionId)
        return DraftsTestSupport.hosted(DraftsTestSupport.startHosted(welcome)) as MMBookmarkFragment
    }

    private fun MMBookmarkFragment.list() = requireView().findViewById<RecyclerView>(R.id.comm_msg_list_recycler)
    private fun MMBookmarkFragment.rows() = list().adapter as BookmarkAdapter
    private fun MMBookmarkFragment.texts(): List<String> = rows().data.map { it.text }
    /**
     * Scrolls back to the top and lays out before reading a child, so index 0 is the newest row.
     */
    private fun MMBookmarkFragment.shownRow(index: Int): View {
        list().scrollToPosition(0)
        idle()
        return list().getChildAt(index)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsStarredMessagesNewestFirstInPagesOfAChatAndOfAll() {
        chat("a", 120)
        chat("b", 2)
        val one = open("a")
        assertEquals(120, one.rows().itemCount)
        // All 120 starred messages of chat a are listed, newest server time first: 119 down to 0.
        assertEquals((119 downTo 0).map { "a message $it" }, one.texts())
        assertEquals("Starred messages", one.requireView().text(R.id.comm_msg_list_title))
        assertFalse(visible(one.requireView().findViewById(R.id.comm_msg_list_empty)))
        assertFalse(visible(one.requireView().findViewById(R.id.comm_msg_list_progress)))
        // In one chat's list the session name is hidden; in the list of all chats the row names
        // its chat.
        assertEquals(View.GONE, one.shownRow(0).findViewById<View>(R.id.bookmark_item_session).visibility)

        val all = open(null)
        // 122 covers both chats: 120 from a and 2 from b.
        assertEquals(122, all.rows().itemCount)
        assertEquals(setOf("a", "b"), all.rows().data.map { it.sessionId }.toSet())
        assertEquals("Chat a", all.shownRow(0).text(R.id.bookmark_item_session))
    }

    @Test
    fun anEmptyChatShowsTheEmptyState() {
        messenger.addSession("e", "Empty")
        val fragment = open("e")
        val empty = fragment.requireView().findViewById<TextView>(R.id.comm_msg_list_empty)
        assertTrue(visible(empty))
        assertEquals("No starred messages yet", empty.text.toString())
        assertEquals(0, fragment.rows().itemCount)
    }

    @Test
    fun starsUnstarsAndSyncsMessagesNotOnThisDevice() {
        val s = chat("s", 2)
        // The message at server time 500 exists only on the server side. Starring it makes it one
        // the screen has to fetch.
        chat("s", 0).serverMessages += ZoomChatSession.Message("s-far", "", "s far message", 500L)
        messenger.starMessage("s", 500L, true)
        val fragment = open("s")
        // The server-only message came with the sync's answer and is now stored here.
        assertEquals(listOf("s message 1", "s message 0", "s far message"), fragment.texts())
        assertTrue(s.messages.any { it.messageId == "s-far" })

        // The new message is stored and starred, and the event tells the screen. At time 2000 it
        // is the newest, so it becomes the first shown row, marked as starred.
        s.messages += ZoomChatSession.Message("s-new", "", "s new message", 2000L)
        messenger.starMessage("s", 2000L, true)
        EventBus.getDefault().post(StarMessageEvent("s", 2000L, true))
        idle()
        assertEquals("s new message", fragment.shownRow(0).text(R.id.bookmark_item_text))
        assertEquals("★ Starred", fragment.shownRow(0).text(R.id.bookmark_item_state))

        // Unstarring time 1000 removes s message 0 and keeps the other rows in order.
        messenger.starMessage("s", 1000L, false)
        EventBus.getDefault().post(StarMessageEvent("s", 1000L, false))
        idle()
        assertEquals(listOf("s new message", "s message 1", "s far message"), fragment.texts())
    }

    /** Offline, no sync of the messages not on this device is sent: loading ends over the rows shown. */
    @Test
    fun loadingEndsWhenNoSyncIsSent() {
        // The connection is off only while the screen opens. The far message at 500 is left out
        // and the progress view is hidden, so loading does not wait for an answer that never
        // comes.
        chat("o", 2).serverMessages += ZoomChatSession.Message("o-far", "", "o far message", 500L)
        messenger.starMessage("o", 500L, true)
        messenger.setConnectionGood(false)
        val fragment = open("o")
        messenger.setConnectionGood(true)
        assertEquals(listOf("o message 1", "o message 0"), fragment.texts())
        assertFalse(visible(fragment.requireView().findViewById(R.id.comm_msg_list_progress)))
    }

    /** Star events change the screen's own starred set, not a copy of it: each later star and every unstar counts. */
    @Test
    fun starEventsKeepTheStarredSet() {
        // k-x is stored but never starred in the messenger, so it is not among the rows until its
        // star event.
        chat("k", 2).messages += ZoomChatSession.Message("k-x", "", "k other", 3000L)
        val fragment = open("k")
        val first = fragment.rows().data.first { it.serverTime == 1001L }
        // The unstar event alone, with no messenger call, must drop time 1001 from the screen's
        // set and from its rows.
        EventBus.getDefault().post(StarMessageEvent("k", 1001L, false))
        assertFalse(fragment.isMessageStarred(first))
        assertEquals(listOf("k message 0"), fragment.texts())

        // Likewise the star event alone brings k-x into the rows and into the set.
        EventBus.getDefault().post(StarMessageEvent("k", 3000L, true))
        val other = fragment.rows().findMessage("k", "k-x")!!
        assertTrue(fragment.isMessageStarred(other))
    }

    @Test
    fun messengerUpdatesRemovalsPinsAndTemplateResponsesReachTheList() {
        val t = chat("t", 3)
        // Setting field "when" to a date picker gives the newest message a template that is
        // answered at the end.
        t.messages[2].templateBlocks["when"] = "datepicker"
        val fragment = open("t")

        // t-0 is edited and then revoked, and t-1 gets new text and an update event. Afterwards
        // t-0 is gone and t-1 shows its new text under t-2.
        messenger.editRobotMessage("t", "t-0", "t edited")
        t.messages[1].text = "t changed"
        EventBus.getDefault().post(MessageUpdateEvent("t", "t-1"))
        messenger.revokeRobotMessage("t", "t-0")
        idle()
        assertEquals(listOf("t message 2", "t changed"), fragment.texts())

        // A pin and a failed answer to the template of t-2, the newest row, both show in its state
        // line after the star mark.
        messenger.pinMessage("t", "t-2")
        messenger.answerTemplateCommand("t", "t-2", "when", false)
        idle()
        assertEquals("★ Starred  Pinned  Response failed", fragment.shownRow(0).text(R.id.bookmark_item_state))
    }

    @Test
    fun longPressOrMoreOptionsOpensTheMenuThatJumpsToTheMessage() {
        chat("j", 2)
        val fragment = open("j")
        val jumps = ArrayList<JumpToMessageEvent>()
        // Records each jump event. It is unregistered in finally so a failed assertion does not
        // leave it on the default bus for later tests.
        val listener = object {
            @Subscribe
            fun onJump(event: JumpToMessageEvent) {
                jumps += event
            }
        }
        EventBus.getDefault().register(listener)
        try {
            // Rows are newest first: the long press on row 0 hits j-1 at 1001 and the more button
            // of row 1 hits j-0 at 1000. The recorded events must come in that order.
            fragment.shownRow(0).performLongClick()
            idle()
            assertEquals(listOf("Jump to message"), menuLabels())
            tapMenu("Jump to message")
            fragment.shownRow(1).findViewById<View>(R.id.bookmark_item_more).performClick()
            idle()
            tapMenu("Jump to message")
        } finally {
            EventBus.getDefault().unregister(listener)
        }
        assertEquals(listOf("j-1" to 1001L, "j-0" to 1000L), jumps.map { it.messageId to it.serverTime })
    }
}
