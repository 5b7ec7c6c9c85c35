/*
 * Inflates the effects-tab layout and keeps its root and the grid's RecyclerView, so a tab reads
 * its views from this binding.
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

/** The views of layout fragment_effects: the grid of an effects tab. */
class FragmentEffectsBinding private constructor(val root: View, val recyclerView: RecyclerView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEffectsBinding {
            // Inflated with attach off, so root is the layout itself and never the parent.
            val root = inflater.inflate(R.layout.fragment_effects, parent, false)
            // With a null parent nothing is attached, even if attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return FragmentEffectsBinding(root, root.findViewById(R.id.recyclerView))
        }
    }
}
