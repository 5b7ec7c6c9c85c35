/*
 * The helper's show puts the link and session id into a SuspiciousLinkDialog's arguments bundle
 * and shows it under one fixed tag. The dialog reads the link back from those arguments in
 * onCreateDialog, so a dialog that the fragment manager recreates still has it. Both Open and
 * Don't remind me hand the link to UrlLauncher. Cancel has no listener, so it only closes the
 * dialog.
 */
package us.zoom.proguard

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.videomeetings.R

/**
 * Warns before a suspicious link opens: Open goes on to the browser, Don't remind me opens it and
 * keeps the warning off from then on (the FTE_SUSPICIOUS_LINK_REMIND setting).
 */
class SuspiciousLinkDialogHelper private constructor() {

    fun show(fm: FragmentManager, sessionId: String?, link: String) {
        SuspiciousLinkDialog().apply {
            arguments = Bundle().apply { putString(ARG_LINK, link); putString(ARG_SESSION, sessionId) }
        }.show(fm, TAG)
    }

    class SuspiciousLinkDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // A missing link argument becomes an empty string, which UrlLauncher.openUrl then
            // ignores.
            val link = requireArguments().getString(ARG_LINK).orEmpty()
            // The application context is what the buttons open the link with; UrlLauncher adds
            // FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity context
            // needs.
            val context = requireContext().applicationContext
            return PrismDialogBuilder(requireContext())
                .setTitle(R.string.zm_draft_suspicious_link_title)
                .setMessage(getString(R.string.zm_draft_suspicious_link_message, link))
                .setPositiveButton(R.string.zm_draft_suspicious_link_open) { _, _ -> UrlLauncher.openUrl(context, link) }
                .setNeutralButton(R.string.zm_draft_suspicious_link_do_not_remind) { _, _ ->
                    PreferenceUtil.saveBooleanValue(
                        PreferenceKeyHelper.buildUserKey("FTE_SUSPICIOUS_LINK_REMIND", AppInfoProvider.getInstance()), true
                    )
                    // The setting is saved first, so the link opens only after the choice is
                    // stored.
                    UrlLauncher.openUrl(context, link)
                }
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create()
        }
    }

    companion object {
        private const val TAG = "SuspiciousLinkDialog"
        private const val ARG_LINK = "link"
        private const val ARG_SESSION = "sessionId"
        /**
         * One instance holds no state of its own, and Java callers reach it through getInstance.
         */
        private val instance = SuspiciousLinkDialogHelper()

        @JvmStatic
        fun getInstance(): SuspiciousLinkDialogHelper = instance
    }
}
