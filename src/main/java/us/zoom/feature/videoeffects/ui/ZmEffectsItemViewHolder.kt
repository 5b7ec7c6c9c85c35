package us.zoom.feature.videoeffects.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

/**
 * One cell of an effects grid (layout zm_effects_item): thumbnail, name, a frame when it is the
 * effect on, and a remove button on the items the user may remove.
 */
class ZmEffectsItemViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    private val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
    private val name: TextView = view.findViewById(R.id.name)
    /**
     * Public so the adapter can set its click listener. bind only shows or hides it.
     */
    val btnRemove: View = view.findViewById(R.id.btnRemove)

    fun bind(@DrawableRes thumb: Int, label: String, selected: Boolean, removable: Boolean) {
        thumbnail.setImageResource(thumb)
        name.text = label
        // This is set on every bind, because a recycled cell keeps the state of the item it showed
        // before.
        itemView.isSelected = selected
        // GONE, not INVISIBLE, so a cell without the button leaves no space for it.
        btnRemove.visibility = if (removable) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the view itself. The parent only
         * supplies layout params.
         */
        fun create(parent: ViewGroup): ZmEffectsItemViewHolder =
            ZmEffectsItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.zm_effects_item, parent, false))
    }
}
