/*
 * Opens each effects tab in SimpleActivity through SimpleActivity.show, then reads and clicks its
 * RecyclerView grid by each cell's name text and selected state. ZmVideoEffectsEngine is reset
 * before every test and fed items, avatar state and download completions directly, so the tabs'
 * reactions to engine callbacks can be stepped one at a time. Permission results, picker results
 * and started activities are handed on by hand through Robolectric's shadows, and toasts are read
 * back from ShadowToast.
 */
package us.zoom.feature.videoeffects

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import us.zoom.feature.videoeffects.jnibridge.ZmVideoEffectsEngine
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarFragment
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterFragment
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment
import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.VideoFilterItem
import us.zoom.videomeetings.R

/** The three effects tabs, each hosted by SimpleActivity as the app opens them, on items made here. */
@RunWith(RobolectricTestRunner::class)
class ZmVideoEffectsTabsTest {

    /**
     * Referenced without construction, so every test shares one instance; freshEngine resets it so
     * items and avatar state from one test do not reach the next.
     */
    private val engine = ZmVideoEffectsEngine

    @Before
    fun freshEngine() = engine.reset()

    private fun open(fragment: Class<out Fragment>): FragmentActivity {
        // The welcome activity exists only to start SimpleActivity from; the fragment is then
        // built from the intent it recorded, and the looper is idled so the grid is filled.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        SimpleActivity.show(welcome, fragment.name, null, 0, false, false)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        idle()
        return activity
    }

    /**
     * idleFor also runs tasks posted with delays of up to 200 ms, which a plain idle() would leave
     * pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun grid(activity: FragmentActivity): RecyclerView =
        activity.supportFragmentManager.fragments.single().requireView().findViewById(R.id.recyclerView)

    private fun names(activity: FragmentActivity): List<String> = grid(activity).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
    }

    private fun cell(activity: FragmentActivity, name: String): View =
        grid(activity).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .single { it.findViewById<TextView>(R.id.name).text == name }

    private fun click(activity: FragmentActivity, name: String) {
        cell(activity, name).performClick()
        idle()
    }

    private fun selected(activity: FragmentActivity): List<String> =
        names(activity).filter { cell(activity, it).isSelected }

    @Test
    fun virtualBackgroundAddsPickedImagesSelectsRemovesAndBlocksBlurUnderAnAvatar() {
        val activity = open(ZmVirtualBackgroundFragment::class.java)
        // Portrait gives 3 columns; landscapeGridHasFourColumns checks the 4 in landscape.
        assertEquals(3, (grid(activity).layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("None", "Blur", "Add"), names(activity))
        assertEquals(listOf("None"), selected(activity))

        // Add asks for the pictures permission; once granted the picker opens.
        click(activity, "Add")
        // Robolectric records the request but does not answer it, so the test grants the
        // permission in the shadow application and calls onRequestPermissionsResult itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        // The chooser wraps the real GET_CONTENT intent under EXTRA_INTENT.
        val pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)

        val picked = Intent().apply {
            // Two images come back as clip data, one URI per item; each new cell is labelled with
            // its URI's file name and placed before Add in pick order.
            clipData = ClipData.newRawUri("", Uri.parse("content://media/beach.jpg"))
                .apply { addItem(ClipData.Item(Uri.parse("content://media/forest.jpg"))) }
        }
        // The result is matched to the pending request by its intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        idle()
        assertEquals(listOf("None", "Blur", "beach.jpg", "forest.jpg", "Add"), names(activity))

        click(activity, "beach.jpg")
        assertEquals(listOf("beach.jpg"), selected(activity))
        // Removing the selected image also moves the selection back to None.
        cell(activity, "beach.jpg").findViewById<View>(R.id.btnRemove).performClick()
        idle()
        assertEquals(listOf("None", "Blur", "forest.jpg", "Add"), names(activity))
        assertEquals(listOf("None"), selected(activity))

        engine.applyAvatar(0, 0)
        // With an avatar on, Blur is refused with a toast and the selection stays unchanged.
        click(activity, "Blur")
        assertEquals("Blur is not available while an avatar is on", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("None"), selected(activity))
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeGridHasFourColumns() {
        assertEquals(4, (grid(open(ZmVirtualBackgroundFragment::class.java)).layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun deniedPicturesPermissionTellsTheUserAndOpensNoPicker() {
        val activity = open(ZmVirtualBackgroundFragment::class.java)
        click(activity, "Add")
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Drains every start-for-result recorded; none of them may be a chooser.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }.none { it.intent.action == Intent.ACTION_CHOOSER })
        assertEquals(activity.getString(R.string.zm_video_effects_image_permission_denied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun filtersSelectDownloadOnTheEnginesCallbackAndRefuseUnderAnAvatar() {
        engine.addFilter(VideoFilterItem(1, 0, "Sepia"), ready = true)
        // Sepia is ready to use, while Mono must be downloaded before it can be applied.
        engine.addFilter(VideoFilterItem(1, 1, "Mono"), ready = false)
        val activity = open(ZmVideoFilterFragment::class.java)
        assertEquals(listOf("None", "Sepia", "Mono"), names(activity))

        click(activity, "Sepia")
        assertEquals(listOf("Sepia"), selected(activity))
        // Mono must be downloaded first; the engine's callback puts it on and the grid follows.
        click(activity, "Mono")
        // Clicking Mono only starts its download, so Sepia stays selected until the engine reports
        // success.
        assertEquals(listOf("Sepia"), selected(activity))
        engine.finishFilterDownload(1, 1, success = true)
        idle()
        assertEquals(listOf("Mono"), selected(activity))

        engine.applyAvatar(0, 0)
        // With an avatar on, a ready filter is refused with a toast and Mono stays selected.
        click(activity, "Sepia")
        assertEquals("Filters are not available while an avatar is on", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Mono"), selected(activity))
    }

    private fun sheetRows(activity: FragmentActivity): List<TextView> {
        // The avatar bottom sheet is found by its tag, and its rows are read from the dialog
        // window's views.
        val sheet = activity.supportFragmentManager.findFragmentByTag("Zm3DAvatarBottomSheet") as DialogFragment
        fun texts(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Depth-first collection of every TextView under the dialog's decor view, keeping the
        // visible ones that have text.
        return texts(sheet.requireDialog().window!!.decorView).filter { it.text.isNotEmpty() && it.isShown }
    }

    private fun longPressAndChoose(activity: FragmentActivity, name: String, action: String) {
        // A long press opens the sheet, which must offer its four rows in this order; after the
        // chosen row is clicked, the sheet must be gone.
        cell(activity, name).performLongClick()
        idle()
        val rows = sheetRows(activity)
        assertEquals(listOf("Edit", "Use", "Delete", "Cancel"), rows.map { it.text.toString() })
        rows.single { it.text == action }.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("Zm3DAvatarBottomSheet"))
    }

    @Test
    fun avatarsApplyAfterDownloadCreateAndActOnACustomizedOne() {
        // Fox must be downloaded first, while Mine is a customized avatar that is ready to use.
        engine.addAvatar(AvatarCategoryEvent(AvatarCategoryEvent.KIND_AVATAR, 0, 0, "Fox"), ready = false)
        engine.addAvatar(AvatarCategoryEvent(AvatarCategoryEvent.KIND_AVATAR, 1, 0, "Mine", isCustom = true), ready = true)
        val activity = open(Zm3DAvatarFragment::class.java)
        assertEquals(listOf("None", "Fox", "Mine", "Add"), names(activity))

        click(activity, "Fox")
        // Clicking Fox leaves None selected until the engine reports that the download succeeded.
        assertEquals(listOf("None"), selected(activity))
        engine.finishAvatarDownload(0, 0, success = true)
        idle()
        assertEquals(listOf("Fox"), selected(activity))

        // Creating needs the default component: the first Add downloads it, the next opens the screen.
        click(activity, "Add")
        // The first Add only starts the default component's download and opens no screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        engine.finishDefaultComponentDownload(success = true)
        idle()
        click(activity, "Add")
        val create = shadowOf(activity).nextStartedActivity
        assertEquals(ZmCreateCustomized3DAvatarActivity::class.java.name, create.component!!.className)
        assertEquals(ZmCreateCustomized3DAvatarActivity.OPEN_MODE_CREATE, create.getIntExtra(ZmCreateCustomized3DAvatarActivity.ARG_OPEN_MODE, -1))

        // The long-press actions on the customized avatar: Use selects it, Edit opens the create
        // screen in edit mode, and Delete drops its cell and falls back to None.
        longPressAndChoose(activity, "Mine", "Use")
        assertEquals(listOf("Mine"), selected(activity))
        longPressAndChoose(activity, "Mine", "Edit")
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ZmCreateCustomized3DAvatarActivity.OPEN_MODE_EDIT, edit.getIntExtra(ZmCreateCustomized3DAvatarActivity.ARG_OPEN_MODE, -1))
        longPressAndChoose(activity, "Mine", "Delete")
        assertEquals(listOf("None", "Fox", "Add"), names(activity))
        assertEquals(listOf("None"), selected(activity))
    }

    @Test
    fun customizedAvatarIsRemovedByItsButtonAndAddStopsAtTheLimit() {
        // Fills the customized slots up to the limit, with the default component already
        // downloaded, so Add can fail only because of the count.
        repeat(AvatarUseCase.MAX_CUSTOMIZED_AVATAR_COUNT) {
            engine.addAvatar(AvatarCategoryEvent(AvatarCategoryEvent.KIND_AVATAR, 1, it, "Mine $it", isCustom = true), ready = true)
        }
        engine.finishDefaultComponentDownload(success = true)
        val activity = open(Zm3DAvatarFragment::class.java)
        click(activity, "Add")
        assertEquals(activity.getString(R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // The cell's remove button frees one slot, after which Add opens the create screen.
        cell(activity, "Mine 0").findViewById<View>(R.id.btnRemove).performClick()
        idle()
        assertTrue("Mine 0" !in names(activity))
        click(activity, "Add")
        assertEquals(ZmCreateCustomized3DAvatarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
