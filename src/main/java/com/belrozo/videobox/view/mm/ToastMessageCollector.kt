/*
 * Shows each string resource id from a flow as a long toast, getting the text through the
 * reminders fragment's getString.
 */
package com.belrozo.videobox.view.mm

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ToastUtils

internal class ToastMessageCollector(private val fragment: MMRemindersFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) = fragment.showToast(value)

    private suspend fun MMRemindersFragment.showToast(msgRes: Int) = ToastUtils.show(
        getString(msgRes),
        Toast.LENGTH_LONG
    )
}
