package us.zoom.proguard

import androidx.annotation.StringRes
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.prism.dialog.PrismDialogInterface.OnButtonClickListener
import us.zoom.uicommon.activity.ZMActivity

/** Confirmations: a title, a message and an OK and a cancel button. */
object ConfirmDialogHelper {

    /** Shows on [activity]; [onConfirm] runs on OK only. Without an activity nothing shows. */
    @JvmStatic
    fun showConfirm(
        activity: ZMActivity?, title: String, message: String,
        @StringRes okText: Int, @StringRes cancelText: Int, onConfirm: OnButtonClickListener
    ) {
        // A null activity returns quietly, so a caller may pass an activity that is already gone.
        activity ?: return
        // Cancelable is not set here, so the builder's default applies.
        PrismDialogBuilder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(okText, onConfirm)
            .setNegativeButton(cancelText, null)
            .show()
    }

    /** As [showConfirm], and [onCancel] runs on the cancel button. */
    @JvmStatic
    fun showConfirmWithCancel(
        activity: ZMActivity, title: String, message: String, @StringRes okText: Int, @StringRes cancelText: Int,
        cancelable: Boolean, onConfirm: OnButtonClickListener, onCancel: OnButtonClickListener
    ) {
        // Unlike showConfirm, there is no null check: the activity must be present.
        PrismDialogBuilder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(okText, onConfirm)
            .setNegativeButton(cancelText, onCancel)
            .show()
    }
}
