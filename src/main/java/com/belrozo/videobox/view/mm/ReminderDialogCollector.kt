/*
 * Turns each Int from a flow into a dialog on the reminders fragment saying that many messages are
 * no longer available, using a plural string chosen by that count.
 */
package com.belrozo.videobox.view.mm

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.DialogHelper
import us.zoom.videomeetings.R

internal class ReminderDialogCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) = fragment.showReminderDialog(value)

    private suspend fun MMRemindersFragment.showReminderDialog(maxCount: Int) {
        // Counts of zero or below are ignored, and the context check guards the later
        // requireContext call on a detached fragment.
        if (maxCount > 0 && context != null) {
            requireContext().resources.getQuantityString(
                R.plurals.zm_mm_reminders_messages_no_longer_available_285622,
                maxCount,
                maxCount,
            ).let {
                // The earlier dialog is dismissed before its reference is replaced, so it is not
                // left open and unreferenced.
                reminderDialog?.dismiss()
                reminderDialog = DialogHelper.createDialog(requireActivity(), it)
            }
        }
    }
}
