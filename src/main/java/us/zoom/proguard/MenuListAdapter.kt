package us.zoom.proguard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * The rows of a popup menu, in the order they were added. A row is found back by its place with
 * [getItem]; what it does is its [MenuItemModel.getAction], as rows may be left out.
 */
open class MenuListAdapter<T : MenuItemModel>(private val context: Context, holder: ZoomMessengerHolder) : BaseAdapter() {
    private val items = ArrayList<T>()

    /**
     * Each add redraws the list; setData adds many rows with one redraw.
     */
    fun add(item: T) {
        items += item
        notifyDataSetChanged()
    }

    /** Replaces every row with [data]. */
    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    /**
     * A position out of range gives null instead of throwing.
     */
    override fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * Gives -1 past the end; rows with the same action share an id.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.getAction()?.toLong() ?: -1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Indexes directly, so position must be below getCount.
        val item = items[position]
        // A recycled view is reused only when it is a TextView; padding and gravity are set only
        // when a new one is made.
        val view = convertView as? TextView ?: TextView(context).apply {
            // 16dp is 48px at density 3.
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
            setPadding(pad, pad, pad, pad)
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = pad
        }
        view.text = item.label
        // A colour of 0 leaves the text colour as it is.
        if (item.textColor != 0) view.setTextColor(item.textColor)
        // A row without an icon (0, or -1) keeps an empty place of an icon's size when it shows icons.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()
        val icon = when {
            item.iconRes > 0 -> context.getDrawable(item.iconRes)
            item.showIcon -> GradientDrawable().apply { setSize(size, size) }
            else -> null
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        view.contentDescription = item.iconContentDescription
        return view
    }
}
