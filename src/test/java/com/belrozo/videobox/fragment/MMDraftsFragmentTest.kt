/*
 * Opens MMDraftsFragment the way the app does, from WelcomeActivity into a hosted SimpleActivity,
 * on a messenger whose drafts DraftsTestSupport has cleared. The tests then change drafts through
 * the draft manager and read the recycler rows, the buttons and the PrismDialog menus. Menu rows
 * are tapped by label, so the tests also check that a row acts by its own value when other rows
 * are left out. After each test, every activity it started is closed, so its fragment hears no
 * event the next test causes.
 */
package com.belrozo.videobox.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.fragment.DraftsTestSupport.hosted
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import com.belrozo.videobox.fragment.DraftsTestSupport.longClickRow
import com.belrozo.videobox.fragment.DraftsTestSupport.menuLabels
import com.belrozo.videobox.fragment.DraftsTestSupport.rows
import com.belrozo.videobox.fragment.DraftsTestSupport.startHosted
import com.belrozo.videobox.fragment.DraftsTestSupport.tapMenu
import com.belrozo.videobox.fragment.DraftsTestSupport.visible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import us.zoom.prism.dialog.PrismDialog
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class MMDraftsFragmentTest {

    @After
    fun close() = DraftsTestSupport.closeAll()

    /**
     * open asks the welcome activity to start SimpleActivity; startHosted starts it, and the one
     * fragment it hosts is the drafts screen.
     */
    private fun openDrafts(): MMDraftsFragment {
        val welcome = DraftsTestSupport.start(WelcomeActivity::class.java)
        MMDraftsFragment.open(welcome, welcome.supportFragmentManager)
        return hosted(startHosted(welcome)) as MMDraftsFragment
    }

    /** The list follows the draft manager: empty, then two drafts; the menu deletes one and sends the other. */
    @Test
    fun listsDraftsAndRunsTheirMenu() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-ann", "Ann")
        messenger.addSession("s-bob", "Bob")
        val fragment = openDrafts()
        val view = fragment.requireView()
        val list = view.findViewById<RecyclerView>(R.id.draft_recyclerview)
        assertTrue(visible(view.findViewById(R.id.empty_draft_layout)))

        messenger.draftMessageMgr.saveDraft("s-ann", "", "lunch at noon?")
        // tick lets time pass, so Bob's draft is newer and comes first under the default Most
        // recent order.
        DraftsTestSupport.tick()
        messenger.draftMessageMgr.saveDraft("s-bob", "", "the report is late")
        idle()
        assertFalse(visible(view.findViewById(R.id.empty_draft_layout)))
        assertEquals(listOf("the report is late", "lunch at noon?"), rows(list))
        assertEquals("Most recent", view.findViewById<Button>(R.id.sort_button).text.toString())

        longClickRow(list, 0)
        assertEquals(listOf("Edit", "Schedule message", "Send now", "Copy", "Delete"), menuLabels())
        // Delete removes the long-pressed row, Bob's, with no confirmation.
        tapMenu("Delete")
        assertEquals(listOf("lunch at noon?"), rows(list))

        longClickRow(list, 0)
        // Send now posts the draft as a message to Ann's session and removes the draft, which
        // empties the list.
        tapMenu("Send now")
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast())
        assertEquals("lunch at noon?", messenger.getSessionById("s-ann")!!.messages.single().text)
        assertTrue(visible(view.findViewById(R.id.empty_draft_layout)))
    }

    /** Sorting goes by the tapped row's sort type, and a menu without its schedule row still copies on Copy. */
    @Test
    fun sortAndMenuRowsActByTheirValues() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-ann", "Ann")
        messenger.addSession("s-bob", "Bob")
        messenger.draftMessageMgr.saveDraft("s-bob", "", "older from bob")
        DraftsTestSupport.tick()
        messenger.draftMessageMgr.saveDraft("s-ann", "", "newer to ann")
        // Turned off after saving and before opening, so the menu comes without Schedule message,
        // and Copy moves from the fourth row to the third.
        messenger.setScheduleMessageEnabled(false)
        val view = openDrafts().requireView()
        val list = view.findViewById<RecyclerView>(R.id.draft_recyclerview)

        view.findViewById<Button>(R.id.sort_button).performClick()
        idle()
        tapMenu("Oldest")
        assertEquals("Oldest", view.findViewById<Button>(R.id.sort_button).text.toString())
        // Oldest puts Bob's earlier draft first; A-Z then orders by text, n before o.
        assertEquals(listOf("older from bob", "newer to ann"), rows(list))
        view.findViewById<Button>(R.id.sort_button).performClick()
        idle()
        tapMenu("A-Z")
        assertEquals(listOf("newer to ann", "older from bob"), rows(list))

        // After A-Z, row 1 is Bob's draft; Copy puts its text on the clipboard and leaves both
        // drafts listed.
        longClickRow(list, 1)
        assertEquals(listOf("Edit", "Send now", "Copy", "Delete"), menuLabels())
        tapMenu("Copy")
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("older from bob", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** Select all, then delete the selection after the confirmation. */
    @Test
    fun deletesTheSelectedDraftsAfterConfirming() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-ann", "Ann")
        messenger.draftMessageMgr.saveDraft("s-ann", "", "one")
        messenger.draftMessageMgr.saveDraft("s-ann", "t1", "two")
        val fragment = openDrafts()
        val view = fragment.requireView()
        // This event opens the menu that offers Select drafts.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.belrozo.videobox.eventbus.ZMDraftEvent(com.belrozo.videobox.eventbus.ZMDraftEvent.EventType.DELETE_SELECT))
        idle()
        tapMenu("Select drafts")
        view.findViewById<Button>(R.id.select_all_button).performClick()
        // Select all checks both of Ann's drafts, and both buttons' labels follow.
        assertEquals("Delete (2)", view.findViewById<Button>(R.id.select_delete_button).text.toString())
        assertEquals("Deselect all", view.findViewById<Button>(R.id.select_all_button).text.toString())
        view.findViewById<Button>(R.id.select_delete_button).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as PrismDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        idle()
        // The confirmation's positive button deletes both drafts; then the empty layout shows and
        // the selection layout is hidden.
        assertEquals(0, messenger.draftMessageMgr.getDraftCount())
        assertTrue(visible(view.findViewById(R.id.empty_draft_layout)))
        assertFalse(visible(view.findViewById(R.id.selection_layout)))
    }
}
