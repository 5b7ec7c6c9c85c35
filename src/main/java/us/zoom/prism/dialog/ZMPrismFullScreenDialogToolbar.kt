package us.zoom.prism.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import us.zoom.prism.R

/**
 * Top bar of a full-screen Prism dialog or sheet: a close button and a confirm button.
 * The host decides what close and confirm do, and hides confirm when it has nothing to confirm.
 */
class ZMPrismFullScreenDialogToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val btnClose: ImageButton
    val btnConfirm: Button

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflated into this view, so orientation and gravity set just above lay out the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.zm_prism_full_screen_dialog_toolbar, this, true)
        // The layout must have both ids: the properties are non-null, so a missing view fails
        // construction.
        btnClose = findViewById(R.id.btnClose)
        btnConfirm = findViewById(R.id.btnConfirm)
    }
}
