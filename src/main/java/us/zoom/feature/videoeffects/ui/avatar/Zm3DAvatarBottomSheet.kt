/*
 * Builds the sheet's rows in code from the state handed to show. Each action row calls its lambda
 * with the state's target item, and the last row calls onCancel. Because show first dismisses any
 * sheet under the same tag, calls through show leave at most one sheet open.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialog
import us.zoom.videomeetings.R

/**
 * The actions sheet of a long-pressed customized avatar: one row per action, then cancel. The
 * actions are the view model's lambdas, which cannot be saved, so a sheet the system recreates
 * without them closes.
 */
internal class Zm3DAvatarBottomSheet : DialogFragment() {

    /**
     * Set only by show, before the fragment is added; a fragment the system recreates has it null.
     */
    private var state: Zm3DAvaterActionState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked here, before onCreateDialog builds anything.
        if (state == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ZMPrismBottomSheetDialog(requireContext())
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // With no state the dialog comes back empty, since onCreate has already asked for it to
        // close.
        val state = state ?: return dialog
        // An action row does nothing when the state has no target item.
        state.actions.forEach { action ->
            rows.addView(row(getString(action.label)) { state.targetItem?.let { action.onAction(it) } })
        }
        rows.addView(row(getString(R.string.zm_btn_cancel)) { state.onCancel() })
        dialog.setContentView(rows)
        return dialog
    }

    private fun row(text: String, onClick: () -> Unit) = TextView(requireContext()).apply {
        this.text = text
        minHeight = resources.getDimensionPixelSize(R.dimen.zm_video_effects_sheet_row_height)
        gravity = android.view.Gravity.CENTER_VERTICAL
        // The side padding is a third of the row height: a 48 px row gets 16 px on each side.
        setPadding(minHeight / 3, 0, minHeight / 3, 0)
        setOnClickListener { onClick() }
    }

    companion object {
        private const val TAG = "Zm3DAvatarBottomSheet"

        fun show(fm: FragmentManager, state: Zm3DAvaterActionState) {
            // Closes any earlier sheet first, so a second long press replaces it rather than
            // stacking.
            dismiss(fm)
            Zm3DAvatarBottomSheet().apply { this.state = state }.show(fm, TAG)
        }

        fun dismiss(fm: FragmentManager) {
            (fm.findFragmentByTag(TAG) as? Zm3DAvatarBottomSheet)?.dismissAllowingStateLoss()
        }
    }
}
