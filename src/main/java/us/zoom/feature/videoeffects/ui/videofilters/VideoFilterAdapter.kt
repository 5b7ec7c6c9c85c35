/*
 * Binds each filter cell with the none label or the filter's name. It frames the cell equal to the
 * repository's selected filter. No filter cell gets a remove button. Clicks go to the listener
 * given to setListener, or nowhere before it is set.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import us.zoom.feature.videoeffects.data.VideoFilterRepository
import us.zoom.feature.videoeffects.ui.ZmEffectsGridAdapter
import us.zoom.feature.videoeffects.ui.ZmEffectsItemViewHolder
import us.zoom.proguard.VideoFilterItem
import us.zoom.videomeetings.R

/** The filters grid; the filter on has a frame. */
class VideoFilterAdapter(private val repository: VideoFilterRepository) :
    ZmEffectsGridAdapter<VideoFilterItem>(repository::items) {

    fun interface OnItemClickListener {
        fun onClick(item: VideoFilterItem)
    }

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun bind(holder: ZmEffectsItemViewHolder, item: VideoFilterItem) {
        // Asks the engine on each bind. When no filter is on, selected() gives NONE, so the
        // no-filter cell gets the frame.
        val selected = repository.selected() == item
        if (item.isNone()) {
            holder.bind(R.drawable.zm_effects_thumb_none, holder.itemView.resources.getString(R.string.zm_video_effects_item_none), selected, false)
        } else {
            holder.bind(R.drawable.zm_effects_thumb_filter, item.name, selected, false)
        }
        holder.itemView.setOnClickListener { listener?.onClick(item) }
    }
}
