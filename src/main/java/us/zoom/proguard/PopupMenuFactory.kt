package us.zoom.proguard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListAdapter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import us.zoom.prism.dialog.PrismDialogBuilder

/**
 * Popup menus: a list dialog of [MenuListAdapter] rows that reports the tapped row's position and
 * closes. It is a dialog fragment, so it follows its manager's lifecycle.
 */
class PopupMenuFactory private constructor(private val context: Context) {
    private var adapter: ListAdapter? = null
    private var onClick: ((View?, Int) -> Unit)? = null

    fun setAdapter(adapter: ListAdapter, onClick: (View?, Int) -> Unit): PopupMenuFactory {
        this.adapter = adapter
        this.onClick = onClick
        return this
    }

    /**
     * The dialog takes the adapter and click set so far. Without a setAdapter call it has no rows
     * and closes when created.
     */
    fun build(): PopupMenuDialog = PopupMenuDialog().also { it.setMenu(adapter, onClick) }

    /** The shown menu. One restored after its process died has no rows to show and closes. */
    class PopupMenuDialog : DialogFragment() {
        private var adapter: ListAdapter? = null
        private var onClick: ((View?, Int) -> Unit)? = null

        internal fun setMenu(adapter: ListAdapter?, onClick: ((View?, Int) -> Unit)?) {
            this.adapter = adapter
            this.onClick = onClick
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The fields are not kept in arguments, so a dialog restored after process death has
            // no adapter. It closes without the state-loss check, as state may already be saved.
            val rows = adapter ?: return super.onCreateDialog(savedInstanceState).also { dismissAllowingStateLoss() }
            // The click reports only the row position, never a view.
            return PrismDialogBuilder(requireContext())
                .setAdapter(rows) { _, which -> onClick?.invoke(null, which) }
                .create()
        }

        /** Shows on [fm]; without a manager (the screen is gone) nothing shows. */
        fun show(fm: FragmentManager?) {
            fm ?: return
            show(fm, TAG)
        }
    }

    companion object {
        private const val TAG = "PopupMenuFactory"

        @JvmStatic
        fun builder(context: Context): PopupMenuFactory = PopupMenuFactory(context)
    }
}
