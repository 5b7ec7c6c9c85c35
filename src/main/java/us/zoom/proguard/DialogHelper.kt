/*
 * Builds a Prism dialog on the activity and shows it at once. The shown dialog is returned so that
 * the caller can keep or dismiss it.
 */
package us.zoom.proguard

import androidx.annotation.StringRes
import us.zoom.prism.dialog.PrismDialog
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.prism.dialog.PrismDialogInterface
import us.zoom.uicommon.activity.ZMActivity

/** Shows the app's (Prism) dialogs. */
object DialogHelper {

    /** A message with one button, which dismisses it and calls [listener]. */
    @JvmStatic
    fun showAlertDialog(
        activity: ZMActivity, title: String?, message: String?, @StringRes buttonId: Int,
        cancelable: Boolean, listener: PrismDialogInterface.OnButtonClickListener?,
    ): PrismDialog? {
        // A finishing activity gets no dialog, and the caller gets null.
        if (activity.isFinishing) return null
        val builder = PrismDialogBuilder(activity).setCancelable(cancelable).setPositiveButton(buttonId, listener)
        // A null or empty title or message is left unset.
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        if (!message.isNullOrEmpty()) builder.setMessage(message)
        return builder.show()
    }
}
