/*
 * Checks a picker attachment item against a real file in the cache of a started activity. Validity
 * follows the file's existence, the item is never selectable, and two items of the same path
 * compare equal.
 */
package us.zoom.proguard

import com.belrozo.videobox.WelcomeActivity
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickerAttachmentItemTest {

    /** A picker item is never selectable, is valid while its file is there, and is the same item as another of its path. */
    @Test
    fun pickerItemFollowsItsFile() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val glide = Glide.with(activity)
        val file = File(activity.cacheDir, "pic.jpg").apply { writeText("x") }
        // The two items share only the path, so their different sizes, counts, flags and height
        // override must not affect the equality checked below.
        val item = PickerAttachmentItem(file.path, glide, 10, 10, 3, false)
        val fixed = PickerAttachmentItem(file.path, glide, 20, 20, 4, true, heightOverride = 40)

        assertTrue(item.isValid())
        assertFalse(item.isSelectable())
        assertEquals(item, fixed)
        // Without an override the height comes from the dimension resource; with one, the override
        // of 40 is returned.
        assertEquals(activity.resources.getDimensionPixelSize(us.zoom.videomeetings.R.dimen.zm_picker_attachment_item_height), item.resolveItemHeight(activity))
        assertEquals(40, fixed.resolveItemHeight(activity))
        file.delete()
        assertFalse(item.isValid())
    }
}
