/*
 * Binds each avatar cell by kind. The no-avatar and add cells get fixed thumbnails and labels;
 * every other avatar shows its name. The frame comes from the repository's isApplied. Clicks,
 * remove clicks and long presses go to the one listener given to setListener, and do nothing
 * before it is set.
 */
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.feature.videoeffects.data.AvatarRepository
import us.zoom.feature.videoeffects.ui.ZmEffectsGridAdapter
import us.zoom.feature.videoeffects.ui.ZmEffectsItemViewHolder
import us.zoom.proguard.AvatarCategoryEvent
import us.zoom.videomeetings.R

/**
 * The 3D-avatar grid over the repository's list, which it loads when made. A customized avatar
 * has a remove button and answers a long press.
 */
class AvatarAdapter(private val repository: AvatarRepository) :
    ZmEffectsGridAdapter<AvatarCategoryEvent>(repository::items) {

    interface AvatarItemListener {
        fun onItemClick(item: AvatarCategoryEvent)
        fun onRemoveClick(item: AvatarCategoryEvent)
        fun onItemLongClick(item: AvatarCategoryEvent)
    }

    private var listener: AvatarItemListener? = null

    init {
        // Fills the repository before the grid first asks for its count; without it the list stays
        // empty until something else calls reload.
        repository.reload()
    }

    fun setListener(listener: AvatarItemListener) {
        this.listener = listener
    }

    override fun bind(holder: ZmEffectsItemViewHolder, item: AvatarCategoryEvent) {
        val res = holder.itemView.resources
        when {
            item.isNone() -> holder.bind(R.drawable.zm_effects_thumb_none, res.getString(R.string.zm_video_effects_item_none), repository.isApplied(item), false)
            // The add cell is never framed or removable, whatever the engine has on.
            item.isAddButton() -> holder.bind(R.drawable.zm_effects_thumb_add, res.getString(R.string.zm_video_effects_item_add), false, false)
            else -> holder.bind(R.drawable.zm_effects_thumb_avatar, item.name, repository.isApplied(item), item.isCustomAvatar())
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(item) }
        // Wired on every cell, but the button shows only where bind made it visible.
        holder.btnRemove.setOnClickListener { listener?.onRemoveClick(item) }
        // Returns true only for a customized avatar, so a long press on any other cell is not
        // consumed.
        holder.itemView.setOnLongClickListener {
            if (item.isCustomAvatar()) listener?.onItemLongClick(item)
            item.isCustomAvatar()
        }
    }
}
