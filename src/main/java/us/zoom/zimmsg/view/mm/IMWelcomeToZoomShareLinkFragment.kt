/*
 * Shows a dialog for a shared link, built from the arguments that newInstance stores, with the
 * link as its message, Join opening it and Cancel adding no action.
 */
package us.zoom.zimmsg.view.mm

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import us.zoom.proguard.UrlLauncher
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.videomeetings.R

/** The invitation of a shared link: it names the link and opens it on Join. */
class IMWelcomeToZoomShareLinkFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read again on each creation, so the dialog rebuilt after a configuration change shows
        // the same link.
        val url = requireArguments().getString(ARG_URL).orEmpty()
        // The application context, so the Join action keeps no reference to the activity after the
        // dialog is gone.
        val context = requireContext().applicationContext
        return PrismDialogBuilder(requireContext())
            .setTitle(R.string.zm_draft_share_link_title)
            .setMessage(url)
            .setPositiveButton(R.string.zm_draft_share_link_join) { _, _ -> UrlLauncher.openUrl(context, url) }
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .create()
    }

    companion object {
        private const val ARG_ID = "shareId"
        private const val ARG_URL = "shareUrl"

        @JvmStatic
        fun newInstance(shareId: String, shareUrl: String) = IMWelcomeToZoomShareLinkFragment().apply {
            arguments = Bundle().apply { putString(ARG_ID, shareId); putString(ARG_URL, shareUrl) }
        }
    }
}
