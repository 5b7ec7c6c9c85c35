/*
 * Round-trips the mention spans through copy and a Parcel, then checks their fields, string form,
 * span type and click handling.
 */
package us.zoom.zmsg.msgapp.model

import android.os.Parcel
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.belrozo.videobox.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.UidLabelMarkdownBean

@RunWith(RobolectricTestRunner::class)
class MentionSpansTest {

    private fun <T> parcelled(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Rewinds to the start so reading begins at the first written byte rather than after the
        // data.
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    /** A mention built from markdown is copied, parcelled and read back with its user, label and index. */
    @Test
    fun atSpanIsCopiedAndParcelled() {
        // Built from a markdown bean of jid and label and given member index 4. The copy is
        // parcelled, so all three fields must survive both steps; span type 1 marks this kind.
        val span = AtSpan(UidLabelMarkdownBean("jid-ann", "@Ann")).apply { indexOfMemberList = 4 }
        val copy = span.copy()
        val back = parcelled({ copy.writeToParcel(it, 0) }, AtSpan.CREATOR::createFromParcel)
        assertEquals(listOf("jid-ann", "@Ann", 4), listOf(back.jId, back.label, back.indexOfMemberList))
        assertEquals("AtSpan@${back.hashCode()}{jId='jid-ann', label='@Ann', indexOfMemberList=4}", back.toString())
        assertEquals(1, back.spanType)
    }

    /** A mention of someone outside the channel, shown in a text view, calls its listener when clicked. */
    @Test
    fun notInChannelSpanIsClickedAfterParcelling() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val original = AtNotInChannelSpan("jid-bob", "@Bob")
        // The span under test is the one read back from the parcel of a copy, so the listener is
        // set on that object.
        val span = parcelled({ original.copy().writeToParcel(it, 0) }, AtNotInChannelSpan.CREATOR::createFromParcel)
        var clicked: View? = null
        span.setOnClickListener { clicked = it }
        val view = TextView(activity).apply {
            // Offsets 3 to 7 cover "@Bob" in "hi @Bob".
            text = SpannableString("hi @Bob").apply { setSpan(span, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        activity.setContentView(view)

        // The view's text must hold exactly one ClickableSpan, and onClick passes the view on to
        // the listener.
        val shown = (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single()
        shown.onClick(view)
        assertSame(view, clicked)
        // The parcelled span keeps its label and jid, its url is the jid, and its type is 2.
        assertEquals(listOf("@Bob", "jid-bob", 2), listOf(span.label, span.url, span.spanType))
        // without a jid the span points nowhere
        assertNull(AtNotInChannelSpan(null, "@x").url)
    }
}
