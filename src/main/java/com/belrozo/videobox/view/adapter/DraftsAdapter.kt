package com.belrozo.videobox.view.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftItemModel
import us.zoom.videomeetings.R

/**
 * Rows of the drafts list ([DraftsAdapterType.Draft]) or the scheduled-messages list
 * ([DraftsAdapterType.Schedule]): chat name, text and time. In [Mode.Edit] a tap selects a row
 * instead of opening it.
 */
class DraftsAdapter(private val type: DraftsAdapterType, private val context: Context) :
    RecyclerView.Adapter<DraftsAdapter.ViewHolder>() {

    enum class DraftsAdapterType { Draft, Schedule }
    enum class Mode { Normal, Edit }

    /** The drafts screen's listener; it also hears selection changes. */
    interface OnDraftItemListener {
        fun onItemLongClick(itemInfo: DraftItemModel?): Boolean
        fun onItemClick(itemInfo: DraftItemModel?)
        fun onSelectionChanged(selectedCount: Int, totalCount: Int)
    }

    /** The scheduled-messages screen's listener; it hears which rows were redrawn. */
    interface DraftItemListener {
        fun onItemsChanged(start: Int, count: Int)
        fun onItemLongClick(item: DraftItem?): Boolean
        fun onItemClick(item: DraftItem?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.draft_item_session_name)
        val text: TextView = view.findViewById(R.id.draft_item_text)
        val time: TextView = view.findViewById(R.id.draft_item_time)
        val check: CheckBox = view.findViewById(R.id.draft_item_check)
    }

    private val items = ArrayList<DraftItemModel>()
    /**
     * Keyed by draftId, so a pick follows its draft across inserts, removals and reloads.
     */
    private val selected = LinkedHashSet<String>()
    private var mode = Mode.Normal
    private var listener: OnDraftItemListener? = null
    private var draftItemListener: DraftItemListener? = null

    fun setListener(listener: OnDraftItemListener) {
        this.listener = listener
    }

    fun setDraftItemListener(listener: DraftItemListener) {
        draftItemListener = listener
    }

    fun setData(list: List<DraftItemModel>) {
        items.clear()
        items.addAll(list)
        // Keeps the picks whose drafts are still in the new list. Example: picks {a, b} with new
        // list [b, c] leave {b}.
        selected.retainAll(list.map { it.draftId }.toSet())
        notifyDataSetChanged()
        // The schedule screen hears the whole list as redrawn.
        draftItemListener?.onItemsChanged(0, items.size)
        // Selection counts are reported only in edit mode.
        if (mode == Mode.Edit) selectionChanged()
    }

    /** Removes the row of the given thread, or of the given draft when no thread is named. */
    fun removeItem(item: DraftItemModel) {
        val index = items.indexOfFirst {
            // With a thread named, the first row of that thread goes, and only that one row.
            if (item.threadId.isNotEmpty()) it.threadId == item.threadId else it.draftId == item.draftId
        }
        if (index < 0) return
        selected.remove(items.removeAt(index).draftId)
        notifyItemRemoved(index)
    }

    /** Redraws the draft's row, or adds it on top when it is new. */
    fun updateItem(item: DraftItemModel) {
        // Matched by draftId alone, unlike removeItem.
        val index = items.indexOfFirst { it.draftId == item.draftId }
        if (index < 0) {
            // A new draft goes on top, unpicked.
            items.add(0, item)
            notifyItemInserted(0)
        } else {
            items[index] = item
            notifyItemChanged(index)
        }
    }

    /** Selects every row, or none when all are selected already. */
    fun toggleSelectAll() {
        // Example: with 3 rows and all 3 picked, every pick is dropped; with 2 picked, all 3
        // become picked. An empty list leaves no picks.
        if (items.isNotEmpty() && selected.size == items.size) selected.clear() else items.forEach { selected += it.draftId }
        notifyDataSetChanged()
        selectionChanged()
    }

    /** Leaving edit mode drops the selection. */
    fun setMode(mode: Mode) {
        this.mode = mode
        if (mode == Mode.Normal) selected.clear()
        notifyDataSetChanged()
        // Only edit mode reports the count, as in setData.
        if (mode == Mode.Edit) selectionChanged()
    }

    /**
     * Picks come back in list order, not in the order they were made.
     */
    fun getSelectedItems(): List<DraftItemModel> = items.filter { it.draftId in selected }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.zm_item_draft, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.sessionName
        holder.text.text = item.content
        // A scheduled message shows when it goes out; a draft when it was last changed.
        val shown = if (type == DraftsAdapterType.Schedule || item.scheduledTime > 0) item.scheduledTime else item.time
        // The time is epoch milliseconds, shown with date and time.
        holder.time.text = DateUtils.formatDateTime(context, shown, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        holder.check.visibility = if (mode == Mode.Edit) View.VISIBLE else View.GONE
        holder.check.isChecked = item.draftId in selected
        holder.itemView.setOnClickListener {
            if (mode == Mode.Edit) {
                // remove returns false for an unpicked draft, so one tap either drops or adds the
                // pick.
                if (!selected.remove(item.draftId)) selected += item.draftId
                // The holder's current position is used, not the one at bind time, since rows may
                // have moved since.
                notifyItemChanged(holder.bindingAdapterPosition)
                selectionChanged()
            } else {
                listener?.onItemClick(item)
                draftItemListener?.onItemClick(item)
            }
        }
        holder.itemView.setOnLongClickListener {
            // `or` calls both listeners, and the press is consumed if either returns true. In edit
            // mode it is never consumed.
            mode == Mode.Normal && ((listener?.onItemLongClick(item) ?: false) or (draftItemListener?.onItemLongClick(item) ?: false))
        }
    }

    private fun selectionChanged() {
        listener?.onSelectionChanged(selected.size, items.size)
    }
}
