package com.belrozo.videobox.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

/**
 * The problem kinds of one feature, of which one can be picked. Tapping a row picks it (and drops
 * the previous pick); tapping the picked row drops the pick.
 */
class IssueAdapter(private val listener: OnIssueSelectedListener) :
    RecyclerView.Adapter<IssueAdapter.ViewHolder>() {

    /** Told of each pick and each dropped pick, with the problem kind of the row. */
    fun interface OnIssueSelectedListener {
        fun onIssueSelected(selected: Boolean, reasonType: Int)
    }

    class ViewHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    private val issues = ArrayList<ZMReportIssueMapping>()
    /**
     * -1 stands for "no pick", so no problem kind may use -1 as its type.
     */
    private var selectedType = -1

    /** Shows [issues]; the row of [selectedType] (-1 for none) is the current pick. */
    fun setIssues(issues: ArrayList<ZMReportIssueMapping>, selectedType: Int) {
        // Copies the entries, so later changes to the caller's list show only after another
        // setIssues.
        this.issues.clear()
        this.issues.addAll(issues)
        this.selectedType = selectedType
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = issues.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.zm_diagnostics_problem_item, parent, false) as CheckedTextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val issue = issues[position]
        holder.text.setText(issue.textId)
        // Rows of the same type are checked together, since the pick is held as a type, not a
        // position.
        holder.text.isChecked = issue.type == selectedType
        holder.text.setOnClickListener {
            // Example: with type 3 picked, tapping the type-5 row reports (true, 5). Tapping it
            // again reports (false, 5) and leaves -1.
            val selected = selectedType != issue.type
            selectedType = if (selected) issue.type else -1
            // The whole list is redrawn because the row of the previous pick is not tracked by
            // position.
            notifyDataSetChanged()
            listener.onIssueSelected(selected, issue.type)
        }
    }
}
