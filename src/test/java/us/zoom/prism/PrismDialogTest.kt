/*
 * Exercises PrismDialogBuilder, ZMAutoDismissAlertDialogBuilder and AutoCallingDialog on a
 * WelcomeActivity. The activity's controller is kept so the activity can later be paused, stopped
 * and destroyed. After each show or click the main looper is idled, so posted dismissals and
 * listener calls run before the assertions. clickRow builds a row view from the adapter and sends
 * it through the ListView's item-click path. The tests check that buttons and plain adapter rows
 * close the dialog, that single- and multi-choice rows leave it open, and that the dismiss, cancel
 * and key listeners fire.
 */
package us.zoom.prism

import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ArrayAdapter
import android.widget.TextView
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.confapp.meeting.datahelper.ConfMultiInstStorageManagerForJava
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.prism.dialog.PrismDialog
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.proguard.AutoCallingDialog
import us.zoom.uicommon.dialog.ZMAutoDismissAlertDialogBuilder

/** Job 3: the Prism alert dialog, its auto-dismissing builder and the auto-calling dialog. */
@RunWith(RobolectricTestRunner::class)
class PrismDialogTest {

    private val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * Runs everything already queued on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun clickRow(dialog: PrismDialog, position: Int) {
        val list = dialog.getListView()
        // A fresh view from the adapter stands in for the visible row, and the position doubles as
        // the row id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @Test
    fun builderShowsTitleMessageButtonsAndReportsClicks() {
        val clicks = mutableListOf<Int>()
        var dismissedWith: PrismDialog? = null
        // The negative button has no listener. The dismiss listener captures which dialog closed,
        // checked later with assertSame.
        val dialog = PrismDialogBuilder(activity)
            .setTitle("Leave meeting")
            .setMessage("Others stay in the meeting.")
            .setPositiveButton("Leave") { _, which -> clicks += which }
            .setNegativeButton("Stay", null)
            .setOnDismissListener { dismissedWith = it }
            .show()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals("Leave meeting", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Others stay in the meeting.", dialog.findViewById<TextView>(R.id.txtMessage)!!.text.toString())
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!!.text.toString())

        // The positive listener receives BUTTON_POSITIVE as which, and the dialog then dismisses
        // itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        idle()
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), clicks)
        assertFalse(dialog.isShowing)
        assertSame(dialog, dismissedWith)
    }

    @Test
    fun choiceListsKeepTheDialogAndPlainListsCloseIt() {
        val picked = mutableListOf<Int>()
        // Row 1 starts checked. Clicking row 2 must move the check and report 2 while the dialog
        // stays open.
        val single = PrismDialogBuilder(activity)
            .setSingleChoiceItems(arrayOf<CharSequence?>("Speaker", "Earpiece", "Headset"), 1) { _, which -> picked += which }
            .show()
        idle()
        assertEquals(1, single.getListView().checkedItemPosition)
        clickRow(single, 2)
        assertEquals(listOf(2), picked)
        assertEquals(2, single.getListView().checkedItemPosition)
        assertTrue(single.isShowing)

        // The dialog updates this array in place: after row 0 is toggled, both entries are true.
        val checked = booleanArrayOf(false, true)
        val toggles = mutableListOf<Pair<Int, Boolean>>()
        val multi = PrismDialogBuilder(activity)
            .setMultiChoiceItems(arrayOf<CharSequence?>("Audio", "Video"), checked) { _, which, isChecked -> toggles += which to isChecked }
            .show()
        idle()
        clickRow(multi, 0)
        assertEquals(listOf(0 to true), toggles)
        assertTrue(checked[0] && checked[1])
        assertTrue(multi.isShowing)

        val adapterPicks = mutableListOf<Int>()
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("Copy link", "Invite"))
        // Unlike the choice lists, a plain adapter list reports the row and closes.
        val plain = PrismDialogBuilder(activity).setAdapter(adapter) { _, which -> adapterPicks += which }.show()
        idle()
        clickRow(plain, 1)
        idle()
        assertEquals(listOf(1), adapterPicks)
        assertFalse(plain.isShowing)
    }

    @Test
    fun customViewCancelAndKeyListeners() {
        var cancelled = false
        val keys = mutableListOf<Int>()
        val custom = TextView(activity).apply { text = "Custom body" }
        // The key listener records only ACTION_DOWN codes and returns false, leaving keys
        // unconsumed.
        val dialog = PrismDialogBuilder(activity)
            .setView(custom)
            .setOnCancelListener { cancelled = true }
            .setOnKeyListener { _, keyCode, event -> if (event.action == KeyEvent.ACTION_DOWN) keys += keyCode; false }
            .show()
        idle()
        // The custom view's parent must be the customPanel container.
        assertSame(dialog.findViewById<android.view.ViewGroup>(R.id.customPanel), custom.parent)
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(listOf(KeyEvent.KEYCODE_VOLUME_UP), keys)
        // A tap on the background's inset margin is outside the visible dialog: it cancels.
        val decor = dialog.window!!.decorView
        // A down and then an up at (1, 1) px form a tap at the decor's top-left corner.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        assertTrue(cancelled)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun autoDismissBuilderClosesItsDialogWhenTheActivityIsDestroyed() {
        // show returns the dialog, so its state can be checked after the activity is torn down.
        val dialog = ZMAutoDismissAlertDialogBuilder(activity).setTitle("Recording").setMessage("Started").show()
        idle()
        assertTrue(dialog.isShowing)
        // The activity goes through pause, stop and destroy in that order.
        controller.pause().stop().destroy()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun autoCallingDialogShowsNumberAndRecordsCancel() {
        // The storage is shared, so the flag is reset first, letting the cancel below be the one
        // that sets it.
        ConfMultiInstStorageManagerForJava.getSharedStorage().isAutoCalledOrCanceledCall = false
        AutoCallingDialog.show(activity, "+1 555 0100")
        idle()
        // AutoCallingDialog.show adds its fragment tagged with the class name.
        val fragment = activity.supportFragmentManager.findFragmentByTag(AutoCallingDialog::class.java.name) as AutoCallingDialog
        val dialog = fragment.dialog as PrismDialog
        assertTrue(dialog.isShowing)
        // The fragment is not cancelable, so leaving it takes one of the dialog's buttons.
        assertFalse(fragment.isCancelable)
        assertEquals("+1 555 0100", dialog.findViewById<TextView>(us.zoom.videomeetings.R.id.txtPhoneNumber)!!.text.toString())

        // Cancelling through the negative button must set the shared flag, close the dialog and
        // remove the fragment.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!!.performClick()
        idle()
        assertTrue(ConfMultiInstStorageManagerForJava.getSharedStorage().isAutoCalledOrCanceledCall)
        assertFalse(dialog.isShowing)
        assertNull(activity.supportFragmentManager.findFragmentByTag(AutoCallingDialog::class.java.name))
    }
}
