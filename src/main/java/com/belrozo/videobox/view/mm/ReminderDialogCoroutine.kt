/*
 * Feeds each count from the view model's unavailable-message flow to ReminderDialogCollector.
 */
package com.belrozo.videobox.view.mm

internal suspend fun MMRemindersFragment.reminderDialogCoroutine() =
    viewModel.unavailableMessagesFlow().collect(ReminderDialogCollector(this))
