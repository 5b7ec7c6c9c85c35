/*
 * Exercises the scheduled-messages fragment under Robolectric against the test messenger's draft
 * manager. Each test adds sessions and drafts through the manager, opens the fragment with
 * openSchedule, and idles the main looper so the list catches up with the manager. It then
 * long-presses rows and taps context-menu entries by their label. Results are read back from the
 * list rows, the sort button, toasts, the clipboard, the manager's drafts and the DraftSyncAdapter
 * cache, and closeAll runs after every test.
 */
package com.belrozo.videobox.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.ptapp.mm.DraftSyncAdapter
import com.belrozo.videobox.fragment.DraftsTestSupport.hosted
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import com.belrozo.videobox.fragment.DraftsTestSupport.longClickRow
import com.belrozo.videobox.fragment.DraftsTestSupport.menuLabels
import com.belrozo.videobox.fragment.DraftsTestSupport.rows
import com.belrozo.videobox.fragment.DraftsTestSupport.tapMenu
import com.belrozo.videobox.fragment.DraftsTestSupport.visible
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import us.zoom.prism.dialog.PrismDialog
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class MMDraftsScheduleFragmentTest {

    @After
    fun close() = DraftsTestSupport.closeAll()

    /**
     * WelcomeActivity asks SimpleActivity.show for the fragment by class name with no arguments.
     * startHosted then starts the window that request recorded, and the cast fails if any other
     * fragment ends up hosted.
     */
    private fun openSchedule(): MMDraftsScheduleFragment {
        val welcome = DraftsTestSupport.start(WelcomeActivity::class.java)
        SimpleActivity.show(welcome, MMDraftsScheduleFragment::class.java.name, null, 0, false, false)
        return hosted(DraftsTestSupport.startHosted(welcome)) as MMDraftsScheduleFragment
    }

    /** Empty, then two scheduled messages in sending order; cancel one, delete the other after confirming. */
    @Test
    fun listsScheduledMessagesAndRunsTheirMenu() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-ann", "Ann")
        val mgr = messenger.draftMessageMgr
        // The view is taken before any draft exists, so the empty layout shows first.
        val view = openSchedule().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue(visible(view.findViewById(R.id.empty_layout)))

        val now = System.currentTimeMillis()
        // 7,200,000 ms is two hours and 3,600,000 ms is one hour. The later message is saved
        // first, so the sooner-first rows show that the list follows scheduled time rather than
        // save order.
        mgr.scheduleDraft(mgr.saveDraft("s-ann", "", "send later"), now + 7_200_000, true)
        mgr.scheduleDraft(mgr.saveDraft("s-ann", "", "send sooner"), now + 3_600_000, true)
        // This draft is never scheduled, so it stays out of the list but is still among the
        // manager's drafts at the end.
        mgr.saveDraft("s-ann", "", "a plain draft")
        idle()
        assertEquals(listOf("send sooner", "send later"), rows(list))
        assertEquals("Sending first", view.findViewById<Button>(R.id.sort_button).text.toString())

        // A row whose time is still ahead gets the full six-entry menu.
        longClickRow(list, 0)
        assertEquals(
            listOf("Edit scheduled time", "Edit message", "Send now", "Copy", "Cancel schedule", "Delete"), menuLabels()
        )
        // Cancelling drops the row, yet its text stays among the manager's drafts, as the final
        // check shows.
        tapMenu("Cancel schedule")
        assertEquals("Schedule canceled", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("send later"), rows(list))

        longClickRow(list, 0)
        // Delete only asks first; the dialog's positive button does the deleting, and idle lets
        // the list empty.
        tapMenu("Delete")
        (ShadowDialog.getLatestDialog() as PrismDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        idle()
        assertTrue(visible(view.findViewById(R.id.empty_layout)))
        // "send later" is gone, while the canceled message and the plain draft remain in that
        // order.
        assertEquals(listOf("send sooner", "a plain draft"), mgr.getAllDrafts().map { it.draft })
    }

    /** Send now on one of two scheduled messages tells that it was sent; the other, deleted, leaves the draft cache. */
    @Test
    fun sendNowTellsItWasSentAndDeleteLeavesTheCache() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-cy", "Cy")
        messenger.addSession("s-dee", "Dee")
        val mgr = messenger.draftMessageMgr
        val now = System.currentTimeMillis()
        // One hour for Cy and two for Dee put Cy's message in row 0.
        mgr.scheduleDraft(mgr.saveDraft("s-cy", "", "to Cy"), now + 3_600_000, true)
        mgr.scheduleDraft(mgr.saveDraft("s-dee", "", "to Dee"), now + 7_200_000, true)
        val view = openSchedule().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)
        idle()

        longClickRow(list, 0)
        tapMenu("Send now")
        assertEquals("Scheduled message sent", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("to Dee"), rows(list))

        // Before it is deleted, Dee's scheduled message sits in the cache as a chat draft with no
        // thread.
        assertTrue(DraftSyncAdapter.getInstance().hasDraft("s-dee", null)!!)
        longClickRow(list, 0)
        tapMenu("Delete")
        (ShadowDialog.getLatestDialog() as PrismDialog).getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        idle()
        assertFalse(DraftSyncAdapter.getInstance().hasDraft("s-dee", null)!!)
    }

    /** A message whose time has passed gets Copy and Delete only, and Copy copies rather than editing the time. */
    @Test
    fun shortMenuRunsTheTappedRowsAction() {
        val messenger = DraftsTestSupport.messenger()
        messenger.addSession("s-ann", "Ann")
        val mgr = messenger.draftMessageMgr
        // Sixty seconds in the past makes the message overdue, which trims its menu.
        mgr.scheduleDraft(mgr.saveDraft("s-ann", "", "was due"), System.currentTimeMillis() - 60_000, true)
        val view = openSchedule().requireView()
        val list = view.findViewById<RecyclerView>(R.id.recyclerview)

        longClickRow(list, 0)
        assertEquals(listOf("Copy", "Delete"), menuLabels())
        tapMenu("Copy")
        // Copy puts the text on the system clipboard, read here as the first item of the primary
        // clip.
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("was due", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
