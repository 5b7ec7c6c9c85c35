package us.zoom.proguard

import android.view.LayoutInflater
import android.view.ViewGroup
import us.zoom.prism.R
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDragHandleView
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar

/** Views that `zm_prism_bottom_sheet` merges into a standard bottom sheet: the drag handle and the toolbar. */
class ZMPrismBottomSheetBinding private constructor(root: ViewGroup) {

    /**
     * Looked up in the parent, so the parent must hold these ids; a missing id fails here.
     */
    val dragHandleView: ZMPrismBottomSheetDragHandleView = root.findViewById(R.id.dragHandleView)
    val toolBar: ZMPrismFullScreenDialogToolbar = root.findViewById(R.id.toolBar)

    companion object {
        /** Inflates the merge layout into [parent], which becomes the root. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ZMPrismBottomSheetBinding {
            // Attached to parent; as a merge layout its views land directly in parent.
            inflater.inflate(R.layout.zm_prism_bottom_sheet, parent)
            return ZMPrismBottomSheetBinding(parent)
        }
    }
}
