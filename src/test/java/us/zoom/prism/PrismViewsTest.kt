package us.zoom.prism

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import us.zoom.prism.baseview.ZMPrismView
import us.zoom.prism.checkbox.ZMPrismCheckBox

/** Job 1: themed base views and the checkbox take background, tint and state from XML and the theme. */
@RunWith(RobolectricTestRunner::class)
class PrismViewsTest {

    private fun startActivity() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /**
     * Both values are resource references, resolved against the activity's theme.
     */
    private fun viewAttrs() = Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.background, "@color/zm_prism_surface")
        .addAttribute(R.attr.prismBackgroundTint, "@color/zm_prism_primary")
        .build()

    private fun checkBoxAttrs() = Robolectric.buildAttributeSet().addAttribute(android.R.attr.checked, "true").build()

    /**
     * Throws when no tint list is set, so a missing tint fails the test instead of comparing null.
     */
    private fun ColorStateList?.defaultColor() = this!!.defaultColor

    @Test
    fun viewsTakeBackgroundTintFromXmlAndCheckBoxFollowsTheNightTheme() {
        val day = startActivity()
        val view = ZMPrismView(day, viewAttrs())
        assertEquals(ContextCompat.getColor(day, R.color.zm_prism_primary), ViewCompat.getBackgroundTintList(view).defaultColor())
        // A later background resource keeps the tint given in XML.
        view.setBackgroundResource(R.color.zm_prism_on_surface)
        // The literals stand for the day palette and must follow it if the colors change.
        assertEquals(0xFF131619.toInt(), (view.background as ColorDrawable).color)
        assertEquals(0xFF0E71EB.toInt(), ViewCompat.getBackgroundTintList(view).defaultColor())

        // The theme's ZMPrismCheckBoxStyle gives the box tint and the text appearance; XML the state.
        val checkBox = ZMPrismCheckBox(day, checkBoxAttrs())
        assertTrue(checkBox.isChecked)
        assertEquals(0xFF0E71EB.toInt(), checkBox.buttonTintList.defaultColor())
        assertEquals(0xFF131619.toInt(), checkBox.currentTextColor)

        // Night mode recreates the screen; the same theme now resolves the night palette.
        RuntimeEnvironment.setQualifiers("+night")
        // The day activity keeps its configuration. Only one started after the qualifier change
        // resolves the night palette.
        val night = startActivity()
        val nightCheckBox = ZMPrismCheckBox(night, checkBoxAttrs())
        assertEquals(0xFF4793F1.toInt(), nightCheckBox.buttonTintList.defaultColor())
        assertEquals(0xFFF7F9FA.toInt(), nightCheckBox.currentTextColor)
    }
}
