package com.belrozo.videobox.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZmPTApp
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import us.zoom.prism.dialog.PrismDialog

/** The drafts screens' tests: the messenger emptied, screens started as the app hosts them, taps on menus. */
object DraftsTestSupport {
    /**
     * The messenger is shared by every test, so each test starts with its drafts deleted,
     * scheduling on and a good connection.
     */
    fun messenger(): ZoomMessenger = ZmPTApp.getInstance().zoomMessenger.also { m ->
        m.setConnectionGood(true)
        m.setScheduleMessageEnabled(true)
        m.draftMessageMgr.getAllDrafts().forEach { m.draftMessageMgr.deleteDraft(it.draftId) }
        // Idles so the deletions' callbacks reach their listeners before the test goes on.
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets time pass, so that the next draft is newer. */
    fun tick() {
        // Passes both real time and a second of looper time, so the next draft is later by either
        // clock.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    /**
     * Kept so that closeAll can close every activity this test started.
     */
    private val started = ArrayList<ActivityController<*>>()

    fun <A : android.app.Activity> start(cls: Class<A>, intent: android.content.Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get().also { idle() }

    /** Closes what the test started, so that its screens hear no later test's events. */
    fun closeAll() {
        started.forEach { it.close() }
        started.clear()
    }

    /** Starts the SimpleActivity that [open] asked for, from the activity it asked on. */
    fun startHosted(from: android.app.Activity): SimpleActivity = start(SimpleActivity::class.java, shadowOf(from).nextStartedActivity)

    /**
     * single() fails when the host holds no fragment or more than one.
     */
    fun hosted(activity: SimpleActivity): Fragment = activity.supportFragmentManager.fragments.single()

    /**
     * Reads only the rows the list has laid out as child views.
     */
    fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<android.widget.TextView>(us.zoom.videomeetings.R.id.draft_item_text).text.toString()
    }

    fun longClickRow(list: RecyclerView, index: Int) {
        list.getChildAt(index).performLongClick()
        idle()
    }

    /** The labels of the shown menu, and a tap on the row labelled [label]. */
    fun menuLabels(): List<String> {
        val listView = (ShadowDialog.getLatestDialog() as PrismDialog).getListView()
        // The labels come from the adapter, each row built fresh with no view to reuse.
        return (0 until listView.adapter.count).map { (listView.adapter.getView(it, null, listView) as android.widget.TextView).text.toString() }
    }

    fun tapMenu(label: String) {
        val listView = (ShadowDialog.getLatestDialog() as PrismDialog).getListView()
        val index = menuLabels().indexOf(label)
        // Fails and names the shown labels when no row has this label.
        check(index >= 0) { "no menu row $label in ${menuLabels()}" }
        // The index doubles as the row id passed to the click.
        listView.performItemClick(listView.adapter.getView(index, null, listView), index, index.toLong())
        idle()
    }

    fun visible(view: View?) = view?.visibility == View.VISIBLE
}
