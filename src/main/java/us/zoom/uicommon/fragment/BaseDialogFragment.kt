package us.zoom.uicommon.fragment

import android.app.Dialog
import androidx.appcompat.app.AppCompatDialogFragment

/** The base of the app's dialog fragments. */
open class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * A dialog with nothing in it, for [onCreateDialog] when the fragment lacks what it needs to
     * build its own (that method must return a dialog).
     */
    protected fun createEmptyDialog(): Dialog = Dialog(requireContext())
}
