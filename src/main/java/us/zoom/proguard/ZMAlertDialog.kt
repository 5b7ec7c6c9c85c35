package us.zoom.proguard

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import us.zoom.prism.dialog.PrismDialogBuilder

/** The app's alert dialog for callers that use the platform's click listener: a Prism dialog. */
class ZMAlertDialog private constructor() {

    /** Builds through [PrismDialogBuilder]; each listener gets the dialog as its DialogInterface. */
    class Builder(activity: Activity) {
        /**
         * All setters forward to this one Prism builder, and create() builds from it.
         */
        private val builder = PrismDialogBuilder(activity)

        fun setView(view: View?): Builder {
            builder.setView(view)
            return this
        }

        fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            // Adapts the Prism callback to the platform listener. With a null listener the click
            // calls nothing here.
            builder.setNegativeButton(textId) { dialog, which -> listener?.onClick(dialog, which) }
            return this
        }

        fun create(): Dialog = builder.create()
    }
}
