/*
 * Binds each background cell by kind: none, blur and add get fixed thumbnails and labels. Frames
 * come from the repository's isSelected, which compares kind and path with the engine's selection.
 * Clicks and remove clicks go to the listener given to setListener.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.net.Uri
import us.zoom.feature.videoeffects.data.VirtualBackgroundRepository
import us.zoom.feature.videoeffects.ui.ZmEffectsGridAdapter
import us.zoom.feature.videoeffects.ui.ZmEffectsItemViewHolder
import us.zoom.proguard.AvatarStateEvent
import us.zoom.videomeetings.R

/** The virtual-background grid; a custom image has a remove button. */
class VirtualBackgroundAdapter(private val repository: VirtualBackgroundRepository) :
    ZmEffectsGridAdapter<AvatarStateEvent>(repository::items) {

    interface Listener {
        fun onItemClick(item: AvatarStateEvent)
        fun onItemRemove(item: AvatarStateEvent)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun bind(holder: ZmEffectsItemViewHolder, item: AvatarStateEvent) {
        val res = holder.itemView.resources
        // Any kind other than the three named is bound as an image labelled by the last segment of
        // its path: a path ending in beach.jpg shows beach.jpg, and a path with no segment shows
        // an empty label.
        when (item.kind) {
            AvatarStateEvent.KIND_NONE -> holder.bind(R.drawable.zm_effects_thumb_none, res.getString(R.string.zm_video_effects_item_none), repository.isSelected(item), false)
            AvatarStateEvent.KIND_BLUR -> holder.bind(R.drawable.zm_effects_thumb_blur, res.getString(R.string.zm_video_effects_item_blur), repository.isSelected(item), false)
            // The add cell is never framed or removable.
            AvatarStateEvent.KIND_ADD -> holder.bind(R.drawable.zm_effects_thumb_add, res.getString(R.string.zm_video_effects_item_add), false, false)
            else -> holder.bind(R.drawable.zm_effects_thumb_image, Uri.parse(item.path).lastPathSegment.orEmpty(), repository.isSelected(item), item.isCustom)
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
        // Wired on every cell, but only custom images show the button.
        holder.btnRemove.setOnClickListener { listener?.onItemRemove(item) }
    }
}
