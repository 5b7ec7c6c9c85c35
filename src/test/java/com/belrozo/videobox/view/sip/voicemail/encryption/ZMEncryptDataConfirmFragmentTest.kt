/*
 * Tests the encrypted-data confirmation pages against EncryptKeyServer, which holds identities
 * that are pending, approved or revoked, and against UpdateAlertHelper, whose current alert lists
 * the identities still waiting. Before each test the server is reset to alice, bob and carol, all
 * pending. A page is opened with showInActivity from a lazily built welcome activity, and started
 * turns the intent recorded as started into a live SimpleActivity, also for pages that other pages
 * open. Server calls land only when the main looper is idled, so tests check loading states before
 * idle and results after it.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.sip.EncryptKeyServer
import com.belrozo.videobox.sip.EncryptKeyServer.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import us.zoom.prism.dialog.PrismDialog
import us.zoom.proguard.ContainerFragment
import us.zoom.proguard.UpdateAlertHelper
import us.zoom.videomeetings.R

/** The encrypted-data review pages, opened through the fragment's entry points from a running activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ZMEncryptDataConfirmFragmentTest {

    /**
     * Built on first use, so each test that opens a page gets its own welcome activity.
     */
    private val welcome by lazy { Robolectric.buildActivity(WelcomeActivity::class.java).setup().get() }

    @Before
    fun newAccount() {
        EncryptKeyServer.clear()
        // Fingerprints take the first two letters of the name, so alice shows as "al:42".
        listOf("alice", "bob", "carol").forEach { EncryptKeyServer.addIdentity(it, "$it's phone", "${it.take(2)}:42") }
        idle()
    }

    /**
     * Order and extra texts don't matter, and a failure message prints everything that was shown.
     */
    private fun assertShows(texts: List<String>, vararg expected: String) =
        assertTrue("missing in $texts", texts.containsAll(expected.toList()))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The callback is ignored; idling lets the approval land before the test moves on.
     */
    private fun approveNow(vararg names: String) {
        EncryptKeyServer.approve(names.toList()) {}
        idle()
    }

    /** Shows [type] from the running activity and starts the window it asks for, as the system would. */
    private fun open(type: PageType): SimpleActivity {
        ZMEncryptDataConfirmFragment.showInActivity(welcome, type)
        return started()
    }

    private fun started(): SimpleActivity {
        // The next recorded start is taken whichever screen made it, so a page opened by another
        // page is caught here too.
        val intent = shadowOf(welcome).nextStartedActivity
        return Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Walks depth first from the given root, each view before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Only shown TextViews count, buttons included, since a Button is a TextView.
     */
    private fun Activity.texts() =
        views(window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun Activity.button(text: String) = views(window.decorView).first { it is TextView && it.text == text }

    private fun Activity.view(id: Int) = findViewById<View>(id)

    private fun Activity.list() = findViewById<RecyclerView>(R.id.rvEncryptInfoList)

    /** Taps the list row of the identity [name]. */
    private fun Activity.tap(name: String) {
        (views(window.decorView).first { it.id == R.id.itemTitle && (it as TextView).text == name }.parent as View).performClick()
    }

    /**
     * Throws if no identity has that name.
     */
    private fun state(name: String) = EncryptKeyServer.identities().first { it.name == name }.state

    @Test
    fun eachPageShowsItsTopBarAndRows() {
        // Approving carol leaves alice and bob in the alert.
        approveNow("carol")
        val alert = UpdateAlertHelper.getCurrentAlert()!!
        assertEquals(listOf("alice", "bob"), alert.names)

        // Share lists only identities still waiting, so carol is absent.
        val share = open(PageType.Share).texts()
        assertShows(share, "Cancel", "Approve", "Share your key", "Identities (2)", "alice", "bob's phone",
            "Waiting for approval", "Fingerprint: al:42", "Fingerprint: bo:42")
        assertFalse("carol" in share)

        // FirstSignIn lists every identity, the approved one included, and has no checkbox.
        val first = open(PageType.FirstSignIn)
        assertShows(first.texts(), "OK", "Your encrypted data", "Identities (3)", "carol", "Approved")
        assertEquals(View.GONE, first.view(R.id.checkBox).visibility)

        assertShows(open(PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER)).texts(),
            "Something is wrong", "Approve", "New identities", "alice", "bob", "Fingerprint: bo:42")
        // A revoke request starts with nothing checked, so Revoke is disabled.
        val revoke = open(PageType.RevokeRequest(alert.key, alert))
        assertShows(revoke.texts(), "Revoke", "Revoke identities", "Identities (2)", "alice", "bob")
        assertEquals(View.VISIBLE, revoke.view(R.id.checkBox).visibility)
        assertFalse(revoke.view(R.id.btnRevoke).isEnabled)

        assertShows(open(PageType.Activity).texts(), "0 selected", "Identities (3)", "alice", "bob", "carol")
        // The count of 4 in DataLostInfo is the number the headline shows.
        assertShows(open(PageType.DataLost(listOf("alice", "bob"), DataLostInfo(4), DataLostFromType.ACTIVITY)).texts(),
            "4 encrypted items could no longer be read by anyone", "Cancel", "Revoke anyway", "alice", "bob")
        assertShows(open(PageType.Legacy).texts(), "Legacy data", "Data stored before encryption was turned on is not encrypted.")
        assertTrue(open(PageType.Reserved).texts().contains("Reserved data"))
        // The Empty page's adapter has no rows at all.
        assertEquals(0, open(PageType.Empty).list().adapter!!.itemCount)
    }

    @Test
    fun firstSignInOkConfirmsAndBackIsBlocked() {
        val page = open(PageType.FirstSignIn)
        // Back is swallowed on this page; only OK ends it.
        page.onBackPressedDispatcher.onBackPressed()
        assertFalse(page.isFinishing)

        page.button("OK").performClick()
        // While the request runs, the OK button becomes INVISIBLE rather than GONE and the loading
        // image shows. Idling then finishes the approval of all three and closes the page.
        assertEquals(View.INVISIBLE, page.view(R.id.btnOkay).visibility)
        assertEquals(View.VISIBLE, page.view(R.id.ivReviewLoading).visibility)
        idle()
        assertEquals(listOf(State.APPROVED, State.APPROVED, State.APPROVED), EncryptKeyServer.identities().map { it.state })
        assertTrue(page.isFinishing)
    }

    @Test
    fun shareCancelGoesBackAndApproveSharesTheKey() {
        val cancelled = open(PageType.Share)
        // Cancel finishes the page without approving anyone.
        cancelled.button("Cancel").performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(State.PENDING, state("alice"))

        // With alice approved first, Approve on the share page approves the two still waiting.
        approveNow("alice")
        val page = open(PageType.Share)
        page.button("Approve").performClick()
        idle()
        assertEquals(listOf(State.APPROVED, State.APPROVED, State.APPROVED), EncryptKeyServer.identities().map { it.state })
        assertTrue(page.isFinishing)
    }

    @Test
    fun updateAlertApprovesOrOpensTheRevokeRequest() {
        // After alice is approved the alert names bob and carol, so Something is wrong opens a
        // revoke request for just those two.
        approveNow("alice")
        val alert = UpdateAlertHelper.getCurrentAlert()!!
        val wrong = open(PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER))
        wrong.button("Something is wrong").performClick()
        val revoke = started()
        assertShows(revoke.texts(), "Revoke identities", "bob", "carol")
        assertFalse("alice" in revoke.texts())

        val page = open(PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER))
        page.button("Approve").performClick()
        idle()
        assertEquals(State.APPROVED, state("bob"))
        assertEquals(State.APPROVED, state("carol"))
        assertTrue(page.isFinishing)
        // Nothing waits any more: nothing is left to report.
        val empty = open(PageType.UpdateAlert(-1L, UpdateAlertHelper.getCurrentAlert(), UpdateAlertFromType.SERVER))
        assertEquals(View.GONE, empty.view(R.id.btnSomethingIsWrong).visibility)
    }

    @Test
    fun revokeRequestRevokesTheCheckedAndShowsWhatIsLeftOfTheAlert() {
        approveNow("alice")
        val alert = UpdateAlertHelper.getCurrentAlert()!!
        val back = open(PageType.RevokeRequest(alert.key, alert))
        // The back icon finishes the revoke request.
        back.view(R.id.icBack).performClick()
        assertTrue(back.isFinishing)

        // The alert page stays open under the revoke request. Revoking closes both and opens a new
        // alert page that lists only carol, who is still pending.
        val alertPage = open(PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER))
        val page = open(PageType.RevokeRequest(alert.key, alert))
        page.tap("bob")
        assertTrue(page.view(R.id.btnRevoke).isEnabled)
        page.button("Revoke").performClick()
        idle()
        assertEquals(State.REVOKED, state("bob"))
        assertEquals(State.PENDING, state("carol"))
        assertTrue(page.isFinishing && alertPage.isFinishing)
        val again = started().texts()
        assertShows(again, "New identities", "carol")
        assertFalse("bob" in again)
    }

    @Test
    fun checkingUpdatesTheCountAndLoadingDisablesTheList() {
        // All three are approved, so adding dave is the only change.
        approveNow("alice", "bob", "carol")
        val page = open(PageType.Activity)
        // A change on the server fetches the list again, with a loading row meanwhile.
        EncryptKeyServer.addIdentity("dave", "dave's phone", "da:42")
        // Running a single task shows the list refetching: its only row is the loading item until
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).runOneTask()
        val rows = page.list().adapter!!
        assertEquals(listOf(R.layout.zm_item_encrypt_data_loading_item), (0 until rows.itemCount).map(rows::getItemViewType))
        idle()
        assertShows(page.texts(), "Identities (4)", "dave")
        // Taps toggle, so alice, bob, alice leaves only bob checked.
        page.tap("alice")
        page.tap("bob")
        page.tap("alice")
        assertTrue("1 selected" in page.texts())
        page.tap("carol")
        assertTrue("2 selected" in page.texts())

        // While revoking, the loading image shows and taps are ignored, so the count stays at 2.
        page.button("Revoke").performClick()
        assertEquals(View.VISIBLE, page.view(R.id.ivReviewLoading).visibility)
        page.tap("alice")
        assertTrue("2 selected" in page.texts())
        idle()
        // bob and carol are revoked, alice stays approved and dave stays pending. The selection
        // resets and the page stays open.
        assertEquals(listOf(State.APPROVED, State.REVOKED, State.REVOKED, State.PENDING), EncryptKeyServer.identities().map { it.state })
        assertShows(page.texts(), "0 selected", "Revoked")
        assertFalse(page.isFinishing)
    }

    @Test
    fun failuresShowTheirDialogs() {
        val share = open(PageType.Share)
        // bob is approved behind the open page's back, so its Approve fails and an error dialog
        // names bob. The page finishes only when the dialog's positive button is pressed.
        EncryptKeyServer.approve(listOf("bob")) {}
        share.button("Approve").performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as PrismDialog
        assertTrue(dialog.isShowing)
        assertTrue(views(dialog.window!!.decorView).any { it is TextView && it.text == "bob no longer waits for the key." })
        assertFalse(share.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        assertTrue(share.isFinishing)

        approveNow("alice", "carol")
        val list = open(PageType.Activity)
        list.tap("bob")
        // bob is revoked on the server after being checked, so the page's Revoke fails. It opens a
        // separate failure page whose OK closes only itself.
        EncryptKeyServer.revoke(listOf("bob")) {}
        list.button("Revoke").performClick()
        idle()
        val failure = started()
        assertShows(failure.texts(), "Could not revoke", "bob is unknown or already revoked.", "OK")
        failure.button("OK").performClick()
        assertTrue(failure.isFinishing)
        assertFalse(list.isFinishing)
    }

    @Test
    fun revokingTheLastReadersOpensTheDataLostPage() {
        // alice and bob are the only approved readers and two items are stored. Revoking both
        // therefore opens the data-lost page with a count of 2 and revokes nobody yet.
        approveNow("alice", "bob")
        EncryptKeyServer.storeData()
        EncryptKeyServer.storeData()
        val list = open(PageType.Activity)
        list.tap("alice")
        list.tap("bob")
        list.button("Revoke").performClick()
        val lost = started()
        assertShows(lost.texts(), "2 encrypted items could no longer be read by anyone", "alice", "bob")
        assertEquals(State.APPROVED, state("alice"))

        // Revoke anyway revokes both and closes only the data-lost page.
        lost.button("Revoke anyway").performClick()
        idle()
        assertEquals(State.REVOKED, state("alice"))
        assertEquals(State.REVOKED, state("bob"))
        assertTrue(lost.isFinishing)
        assertFalse(list.isFinishing)
    }

    @Test
    fun globalFinishClosesTheReviewOrTheActivityPages() {
        // With nothing approved, the alert lists all three identities.
        val alert = UpdateAlertHelper.getCurrentAlert()!!
        val update = open(PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER))
        val revoke = open(PageType.RevokeRequest(alert.key, alert))
        val list = open(PageType.Activity)
        val share = open(PageType.Share)

        // FINISH_REVIEW closes the alert and revoke pages, FINISH_ACTIVITY closes the Activity
        // page, and only FINISH_ALL reaches the share page.
        ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
        assertTrue(update.isFinishing && revoke.isFinishing)
        assertFalse(list.isFinishing || share.isFinishing)
        ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_ACTIVITY)
        assertTrue(list.isFinishing)
        assertFalse(share.isFinishing)
        ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_ALL)
        assertTrue(share.isFinishing)
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1600dp")
    fun onTabletsThePagesStackInOneContainer() {
        val alert = UpdateAlertHelper.getCurrentAlert()!!
        // On a wide screen, showInManager puts a single ContainerFragment into welcome's fragment
        // manager, and the pages replace each other inside it.
        ZMEncryptDataConfirmFragment.showInManager(welcome.supportFragmentManager, PageType.UpdateAlert(-1L, alert, UpdateAlertFromType.SERVER))
        idle()
        val container = welcome.supportFragmentManager.fragments.single() as ContainerFragment
        val root = container.requireView()
        fun texts() = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        assertShows(texts(), "New identities", "alice", "bob", "carol")

        views(root).first { it.id == R.id.btnSomethingIsWrong }.performClick()
        idle()
        assertShows(texts(), "Revoke identities")
        views(root).first { it.id == R.id.icBack }.performClick()
        idle()
        assertShows(texts(), "New identities")
        // Navigation stays inside the container, so no activity start is recorded.
        assertNull(shadowOf(welcome).nextStartedActivity)
    }
}
