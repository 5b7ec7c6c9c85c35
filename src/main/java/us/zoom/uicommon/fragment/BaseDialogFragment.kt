package us.zoom.uicommon.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment

/** The base of the app's dialog fragments. */
open class BaseDialogFragment : AppCompatDialogFragment() {

    /**
     * A dialog with nothing in it, for [onCreateDialog] when the fragment lacks what it needs to
     * build its own (that method must return a dialog).
     */
    protected fun createEmptyDialog(): Dialog = Dialog(requireContext())

    /**
     * Ends the screen with a result for its opener: shown as a dialog it is dismissed; filling an
     * activity (as in `SimpleActivity`), that activity ends with the result.
     */
    fun finishFragment(resultCode: Int, data: Intent?) {
        // Shown as a dialog, the fragment is only dismissed: the result code and data are not
        // delivered on this path.
        if (showsDialog) {
            dismiss()
            return
        }
        // With no activity, because the fragment is already detached, nothing happens.
        activity?.run {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * On tablets the screen sits beside its opener in one activity, so the result also goes out
     * through the fragment manager, under this fragment's class name.
     */
    fun setTabletFragmentResult(result: Bundle) {
        // The key is the runtime subclass's class name, so a listener must register under that
        // same name to receive the result.
        parentFragmentManager.setFragmentResult(javaClass.name, result)
    }
}
