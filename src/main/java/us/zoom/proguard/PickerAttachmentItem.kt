/*
 * A picker attachment item that reports the view type and optional height it was given, is never
 * selectable, and is valid when ItemUtils.isValidPath accepts its path.
 */
package us.zoom.proguard

import android.content.Context

import com.bumptech.glide.RequestManager

import us.zoom.videomeetings.R

open class PickerAttachmentItem(
    path: String,
    glide: RequestManager,
    width: Int,
    height: Int,
    private val viewType: Int,
    flag: Boolean,
    private val heightOverride: Int? = null,
    itemData: AttachmentItemData? = null
) :
    AttachmentItemBase(path, glide, width, height, flag, itemData) {
    override fun getViewType(): Int {
        return viewType
    }

    override fun resolveItemHeight(context: Context): Int {
        // A null override falls back to the zm_picker_attachment_item_height dimension, in whole
        // pixels.
        return heightOverride ?: context.resources.getDimensionPixelSize(R.dimen.zm_picker_attachment_item_height)
    }

    override fun isSelectable(): Boolean = false

    override fun isValid(): Boolean = ItemUtils.isValidPath(path)

    override fun equals(other: Any?): Boolean {
        // Picker items compare by path alone, so size and view type are ignored; any other type
        // goes to the base equals.
        return (other as? PickerAttachmentItem)?.let { it.path == path } ?: super.equals(other)
    }

    override fun getItemClass(): Class<*> {
        return PickerAttachmentItem::class.java
    }

    fun getHeightOverride(): Int? {
        return heightOverride
    }
}
