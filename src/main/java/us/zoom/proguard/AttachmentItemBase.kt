package us.zoom.proguard

import android.content.Context
import com.bumptech.glide.RequestManager

/**
 * An attachment shown in the picker: the file at [path], drawn [width] by [height] through
 * [glide]. Each kind says its view type, height, whether it can be selected and whether its file
 * is usable.
 */
abstract class AttachmentItemBase(
    val path: String,
    val glide: RequestManager,
    val width: Int,
    val height: Int,
    val flag: Boolean,
    val itemData: AttachmentItemData?,
) {
    /**
     * Each kind reports its own view type, row height, selectability and validity. The picker does
     * not derive them from path or size.
     */
    abstract fun getViewType(): Int

    abstract fun resolveItemHeight(context: Context): Int

    abstract fun isSelectable(): Boolean

    abstract fun isValid(): Boolean

    abstract fun getItemClass(): Class<*>
}
