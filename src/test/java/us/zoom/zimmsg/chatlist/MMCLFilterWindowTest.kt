/*
 * Drives the chat-list filter menu through a page hosted as the app hosts one. Each show opens a
 * dialog of the four filters, and taps go through the test support helpers. The window's
 * filterChanges value and getSelectedFilter then reflect the one marked option. checkedRows reads
 * whichever dialog was shown last, so after a tap the test shows the window again before reading
 * the marks.
 */
package us.zoom.zimmsg.chatlist

import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.fragment.DraftsTestSupport
import com.belrozo.videobox.fragment.DraftsTestSupport.idle
import com.belrozo.videobox.fragment.DraftsTestSupport.menuLabels
import com.belrozo.videobox.fragment.DraftsTestSupport.tapMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import us.zoom.prism.dialog.PrismDialog
import us.zoom.proguard.ChannelsChatFilter
import us.zoom.proguard.HostFragment
import us.zoom.proguard.UnreadChatFilter

@RunWith(RobolectricTestRunner::class)
class MMCLFilterWindowTest {

    @After
    fun close() = DraftsTestSupport.closeAll()

    /** A chat-list page as the app hosts one. */
    private fun page(): HostFragment {
        // The welcome activity asks SimpleActivity to host the page, and the intent it started is
        // then launched by hand. That activity's fragment manager must hold exactly one fragment,
        // or single() throws.
        val welcome = DraftsTestSupport.start(WelcomeActivity::class.java)
        SimpleActivity.show(welcome, HostFragment::class.java.name, null, 0, false, false)
        val host = DraftsTestSupport.start(SimpleActivity::class.java, shadowOf(welcome).nextStartedActivity)
        return host.supportFragmentManager.fragments.single() as HostFragment
    }

    /** The labels of the shown menu's rows that carry the check mark. */
    private fun checkedRows(): List<String> {
        // A row counts as checked when it has a content description and a start drawable. Rows are
        // built fresh from the adapter, so this reads the adapter's state rather than views
        // already on screen.
        val list = (ShadowDialog.getLatestDialog() as PrismDialog).getListView()
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) as TextView }
            .filter { it.contentDescription != null && it.compoundDrawablesRelative[0] != null }
            .map { it.text.toString() }
    }

    /** Four options, none marked; a pick marks it and reaches filterChanges; picking it again clears it. */
    @Test
    fun picksAndClearsAFilter() {
        val fragment = page()
        val window = MMCLFilterWindow()
        window.show(fragment)
        idle()
        assertEquals(listOf("Unread", "@Mentions", "Direct messages", "Channels"), menuLabels())
        assertEquals(emptyList<String>(), checkedRows())

        tapMenu("Unread")
        assert(window.filterChanges.value is UnreadChatFilter)
        window.show(fragment)
        idle()
        assertEquals(listOf("Unread"), checkedRows())

        // Tapping the marked option a second time clears the selection, so both filterChanges and
        // the selected filter become null.
        tapMenu("Unread")
        assertNull(window.filterChanges.value)
        assertNull(window.getSelectedFilter())
    }

    /** Only one filter is ever marked: a second pick moves the mark; applySelected turns it off. */
    @Test
    fun oneFilterAtATime() {
        val fragment = page()
        val window = MMCLFilterWindow()
        window.show(fragment); idle(); tapMenu("Unread")
        window.show(fragment); idle(); tapMenu("Channels")
        window.show(fragment); idle()
        assertEquals(listOf("Channels"), checkedRows())
        assert(window.filterChanges.value is ChannelsChatFilter)

        // With the mark on Channels, applySelected resets filterChanges to null and leaves no row
        // marked at the next show.
        window.applySelected()
        idle()
        assertNull(window.filterChanges.value)
        window.show(fragment); idle()
        assertEquals(emptyList<String>(), checkedRows())
    }
}
