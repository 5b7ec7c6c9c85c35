package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over [mData]; subclasses make and bind the rows. */
abstract class BaseRecyclerViewAdapter<T>(protected val mContext: Context) :
    RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder>() {

    protected val mData = ArrayList<T>()

    /** Replaces the rows; the caller tells the list what changed. */
    fun setData(data: List<T>) {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the rows.
        mData.clear()
        mData.addAll(data)
    }

    override fun getItemCount(): Int = mData.size

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
