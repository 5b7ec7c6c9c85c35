package us.zoom.proguard

import android.content.Context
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
class MenuListAdapter<T : MenuItemModel>(private val context: Context, holder: ZoomMessengerHolder) : BaseAdapter() {
    private val items = ArrayList<T>()

    fun add(item: T) {
        items += item
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemId(position: Int): Long = getItem(position)?.getAction()?.toLong() ?: -1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        val view = convertView as? TextView ?: TextView(context).apply {
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
            setPadding(pad, pad, pad, pad)
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = pad
        }
        view.text = item.label
        if (item.textColor != 0) view.setTextColor(item.textColor)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        return view
    }
}
