package us.zoom.uicommon.widget.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows report taps and long presses, by position, to one listener. */
abstract class RecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    interface OnRecyclerViewListener {
        fun onItemClick(view: View?, position: Int)

        /** True when the press was handled. */
        fun onItemLongClick(view: View?, position: Int): Boolean
    }

    /**
     * Subclasses read this to report taps and long presses; only the setter replaces it, and null
     * removes it.
     */
    protected var onRecyclerViewListener: OnRecyclerViewListener? = null
        private set

    fun setOnRecyclerViewListener(listener: OnRecyclerViewListener?) {
        onRecyclerViewListener = listener
    }
}
