/*
 * Inflates the Prism bottom sheet dialog layout and finds its three views once, so callers reach
 * them as fields.
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import us.zoom.prism.R
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDragHandleView
import us.zoom.prism.dialog.ZMPrismFullScreenDialogToolbar

/** Views of `zm_prism_bottom_sheet_dialog`: the drag handle, the full-screen toolbar and the content container. */
class ZmPrismBottomSheetDialogBinding private constructor(val root: LinearLayout) {

    /**
     * Looked up during construction; assigning to a non-null type makes a missing id fail here,
     * not at first use.
     */
    val dragHandleView: ZMPrismBottomSheetDragHandleView = root.findViewById(R.id.dragHandleView)
    val toolBar: ZMPrismFullScreenDialogToolbar = root.findViewById(R.id.toolBar)
    val container: FrameLayout = root.findViewById(R.id.container)

    companion object {
        // Inflated without a parent, so the caller adds root where it belongs.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ZmPrismBottomSheetDialogBinding =
            ZmPrismBottomSheetDialogBinding(
                inflater.inflate(R.layout.zm_prism_bottom_sheet_dialog, null, false) as LinearLayout
            )
    }
}
