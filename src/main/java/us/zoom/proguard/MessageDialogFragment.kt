/*
 * Shows a dialog built from the fragment's arguments, so the title, message and button label come
 * back when the fragment is recreated. newInstance stores the message and title; setButtonText
 * adds the label.
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import us.zoom.prism.dialog.PrismDialogBuilder

/** A message with a title and one button that closes it. */
class MessageDialogFragment : DialogFragment() {

    /**
     * Call after newInstance; requireArguments throws when no arguments are set.
     */
    fun setButtonText(@StringRes textId: Int) {
        requireArguments().putInt(ARG_BUTTON, textId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing title or message shows as empty text; with no stored label the button uses the
        // platform's OK string.
        val args = requireArguments()
        return PrismDialogBuilder(requireContext())
            .setTitle(args.getString(ARG_TITLE).orEmpty())
            .setMessage(args.getString(ARG_MESSAGE).orEmpty())
            .setPositiveButton(args.getInt(ARG_BUTTON, android.R.string.ok), null)
            .create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "title"
        private const val ARG_BUTTON = "button"

        @JvmStatic
        fun newInstance(message: String, title: String): MessageDialogFragment = MessageDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_MESSAGE, message); putString(ARG_TITLE, title) }
        }
    }
}
