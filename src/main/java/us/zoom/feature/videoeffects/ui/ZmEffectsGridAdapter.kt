package us.zoom.feature.videoeffects.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An effects grid over the list [load] answers; the list is read again whenever the grid asks
 * for its size, so a redraw shows the items as they are now.
 */
abstract class ZmEffectsGridAdapter<T>(private val load: () -> List<T>) : RecyclerView.Adapter<ZmEffectsItemViewHolder>() {

    private var items: List<T> = emptyList()

    protected abstract fun bind(holder: ZmEffectsItemViewHolder, item: T)

    override fun getItemCount(): Int {
        // The snapshot is refreshed here, where RecyclerView learns the size. onBindViewHolder
        // indexes this snapshot, so positions match the size it was last told.
        items = load()
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ZmEffectsItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: ZmEffectsItemViewHolder, position: Int) = bind(holder, items[position])
}
