/*
 * Opens the problem picker through DiagnosticsProblemFragment.show from a caller fragment inside
 * WelcomeActivity, then starts the intent that show issued as a SimpleActivity. The rows come from
 * the feedback issue types set on the common app for one feature. Leaving the picker sets its
 * result, which back hands to WelcomeActivity by hand, so that it reaches the caller's
 * onActivityResult under request code 7.
 */
package com.belrozo.videobox.fragment

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.ptapp.PTAppProtos.FeedbackIssueType
import com.belrozo.videobox.ptapp.PTAppProtos.FeedbackIssuesProto
import com.belrozo.videobox.ptapp.PTAppProtos.FeedbackTypeList
import com.belrozo.videobox.ptapp.ZmPTApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
class DiagnosticsProblemFragmentTest {

    /** The screen that asks for the problem kind and receives it. */
    class Caller : Fragment() {
        /**
         * Pairs the request code with the State_Reason_Type extra; -2 marks a missing intent or
         * extra, which keeps it apart from -1, the value returned when nothing is picked.
         */
        var result: Pair<Int, Int>? = null

        @Deprecated("the fragment result of startActivityForResult")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = requestCode to (data?.getIntExtra("State_Reason_Type", -2) ?: -2)
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun open(feature: Int, type: Int): Triple<WelcomeActivity, Caller, SimpleActivity> {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val caller = Caller()
        welcome.supportFragmentManager.beginTransaction().add(caller, "caller").commitNow()
        // Request code 7, the feature whose types are listed, and the type to pre-check, -1 for
        // none.
        DiagnosticsProblemFragment.show(caller, 7, feature, type)
        // nextStartedActivity is the intent show started; building the activity from it gives the
        // picker the same extras.
        val picker = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return Triple(welcome, caller, picker)
    }

    private fun rows(picker: SimpleActivity) = picker.findViewById<RecyclerView>(R.id.list_problem_issue).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun back(welcome: WelcomeActivity, picker: SimpleActivity, systemKey: Boolean = false) {
        if (systemKey) picker.onBackPressedDispatcher.onBackPressed() else picker.findViewById<Button>(R.id.btnBack).performClick()
        val shadow = shadowOf(picker)
        // Robolectric does not carry a result between separately built activities. The picker's
        // result code and intent are therefore passed to the welcome activity together with the
        // intent it started for a result, and the welcome activity routes them to the caller
        // fragment.
        shadowOf(welcome).receiveResult(shadowOf(welcome).nextStartedActivityForResult.intent, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun listsTheFeaturesProblemsAndBackReturnsThePick() {
        // Feature 2 has video, meeting audio, others and a kind this version has no title for.
        val types = listOf(31, 40, 48, 99).map { FeedbackIssueType(it) }
        // Four types but three rows: 99 has no title, so it is left out.
        ZmPTApp.getInstance().commonApp.setFeedbackIssues(FeedbackIssuesProto(mapOf(2 to FeedbackTypeList(types))))
        val (welcome, caller, picker) = open(2, -1)
        assertEquals("What problem did you have?", picker.findViewById<TextView>(R.id.zm_problem_tip_view).text.toString())
        assertEquals(listOf("Video", "Meeting audio", "Others"), rows(picker).map { it.text.toString() })

        // Row 1 is type 40, which comes back as 7 to 40.
        rows(picker)[1].performClick()
        back(welcome, picker)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(7 to 40, caller.result)
    }

    @Test
    fun theSystemBackKeyReturnsThePickToo() {
        ZmPTApp.getInstance().commonApp.setFeedbackIssues(
            FeedbackIssuesProto(mapOf(1 to FeedbackTypeList(listOf(30, 35).map { FeedbackIssueType(it) })))
        )
        val (welcome, caller, picker) = open(1, -1)
        rows(picker)[0].performClick()
        back(welcome, picker, systemKey = true)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(7 to 30, caller.result)
    }

    @Test
    fun theGivenPickIsCheckedAndTappingItAgainReturnsNone() {
        ZmPTApp.getInstance().commonApp.setFeedbackIssues(
            FeedbackIssuesProto(mapOf(1 to FeedbackTypeList(listOf(30, 35).map { FeedbackIssueType(it) })))
        )
        val (welcome, caller, picker) = open(1, 35)
        // Type 35, passed as the pick, is checked; tapping its row again unchecks it, so the
        // result is -1.
        assertEquals(listOf(false, true), rows(picker).map { (it as android.widget.CheckedTextView).isChecked })
        rows(picker)[1].performClick()
        back(welcome, picker)
        assertEquals(7 to -1, caller.result)
    }
}
