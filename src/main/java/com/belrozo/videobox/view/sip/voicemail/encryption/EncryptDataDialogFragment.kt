package com.belrozo.videobox.view.sip.voicemail.encryption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.videomeetings.R

/**
 * Tells why a key operation failed, with a title, a text and an OK button. On tablets it is a
 * popup over the review page; on phones a page of its own window.
 */
class EncryptDataDialogFragment : DialogFragment() {

    companion object {
        /**
         * Also the fragment tag used when shown as a popup.
         */
        private const val TAG = "EncryptDataDialogFragment"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"

        private fun args(title: String, content: String) = Bundle().apply {
            putString(ARG_TITLE, title)
            putString(ARG_CONTENT, content)
        }

        @JvmStatic
        fun showAsChild(parent: Fragment, title: String, content: String) {
            // Showing after the state is saved would throw IllegalStateException, so in that case,
            // and when the parent is detached, nothing is shown.
            if (!parent.isAdded || parent.childFragmentManager.isStateSaved) return
            EncryptDataDialogFragment().apply { arguments = args(title, content) }
                .show(parent.childFragmentManager, TAG)
        }

        @JvmStatic
        fun showAsActivity(parent: Fragment, title: String, content: String) {
            if (!parent.isAdded) return
            // The same argument keys are used in both ways of showing, so onCreateView reads them
            // alike.
            SimpleActivity.showFromFragment(parent, EncryptDataDialogFragment::class.java.name, args(title, content), 0, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.zm_encrypt_data_dialog, container, false)
        // Throws if the fragment was made without arguments; both show methods always set them.
        val args = requireArguments()
        // A missing title or text leaves the view empty.
        view.findViewById<TextView>(R.id.tvDialogTitle).text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tvDialogContent).text = args.getString(ARG_CONTENT)
        view.findViewById<View>(R.id.btnDialogOk).setOnClickListener {
            // As a page it is its window's only content; as a popup only it goes.
            if (showsDialog) dismiss() else activity?.finish()
        }
        return view
    }
}
