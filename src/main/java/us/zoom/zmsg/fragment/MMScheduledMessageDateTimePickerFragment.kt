/*
 * Builds a dialog with a date picker above a time picker, preset from the draft's scheduled time.
 * On confirm it hands the picked moment, in milliseconds, to the draft manager. The schedule type
 * and draft id are read only when the dialog is created and when confirm is pressed, so the
 * setters must run before the dialog is shown. The manager is fetched once per dialog, and with no
 * messenger, confirm does nothing.
 */
package us.zoom.zmsg.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.ZoomMessengerHolder
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.videomeetings.R
import java.util.Calendar

/**
 * Picks the date and time a draft goes out: [ScheduleType.SCHEDULE] schedules the draft (the
 * data-loss policy checks it first), [ScheduleType.EDIT_TIME] moves a scheduled message.
 */
class MMScheduledMessageDateTimePickerFragment : DialogFragment() {

    enum class ScheduleType { SCHEDULE, EDIT_TIME }

    private var scheduleType = ScheduleType.SCHEDULE
    private var draftId: String? = null

    fun setScheduleType(type: ScheduleType) {
        scheduleType = type
    }

    fun setDraftId(id: String?) {
        draftId = id
    }

    /** Shows on [fm] for the messenger of [holder]; [fromChat] tells a chat's picker from a list's, which look alike here. */
    fun showDialog(holder: ZoomMessengerHolder, fm: FragmentManager, tag: String, fromChat: Boolean) {
        show(fm, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mgr = AppInfoProvider.getInstance().getZoomMessenger()?.draftMessageMgr
        // A time of zero or less counts as not scheduled, as does a missing draft or manager, so
        // the calendar falls back to one hour from now.
        val current = mgr?.getDraftById(draftId)?.scheduledTime?.takeIf { it > 0 }
        // A new schedule starts an hour from now.
        val calendar = Calendar.getInstance().apply { timeInMillis = current ?: (System.currentTimeMillis() + HOUR) }
        val date = DatePicker(requireContext()).apply {
            // DatePicker months are zero-based like Calendar's, so the month passes through
            // unchanged; the null listener means the value is read only on confirm.
            init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null)
        }
        val time = TimePicker(requireContext()).apply {
            hour = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(date)
            addView(time)
        }
        return PrismDialogBuilder(requireContext())
            .setView(content)
            .setPositiveButton(R.string.zm_scheduled_message_more_schedule_message_479453) { _, _ ->
                val picked = Calendar.getInstance().apply {
                    set(date.year, date.month, date.dayOfMonth, time.hour, time.minute, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                // Seconds and milliseconds are zeroed, so a pick of 14:30 yields exactly
                // 14:30:00.000; with no draft id, confirm ends without any manager call.
                val id = draftId ?: return@setPositiveButton
                // Scheduling passes true here, where DraftsViewModel.onDlpSendConfirmed passes
                // false to skip the data-loss check.
                if (scheduleType == ScheduleType.EDIT_TIME) mgr?.editScheduledTime(id, picked)
                else mgr?.scheduleDraft(id, picked, true)
            }
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .create()
    }

    companion object {
        private const val HOUR = 60 * 60 * 1000L
    }
}
