package us.zoom.proguard

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener of a dialog's decor view whose background is inset by [insets]: a touch on the
 * inset margin is outside the visible dialog, so it cancels the dialog as an outside touch would
 * (when the dialog allows that); touches on the dialog itself go on as usual.
 */
class OutsideTouchListener(private val dialog: Dialog, private val insets: Rect) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val content = view.findViewById<View>(android.R.id.content) ?: return false
        val inside = RectF(
            (insets.left + content.left).toFloat(),
            (insets.top + content.top).toFloat(),
            (insets.left + content.left + content.width).toFloat(),
            (insets.top + content.top + content.height).toFloat()
        )
        if (inside.contains(event.x, event.y)) {
            return false
        }
        // An outside event at the window edge makes the platform check the dialog's own
        // cancel-on-touch-outside flag.
        val outside = MotionEvent.obtain(event)
        outside.action = MotionEvent.ACTION_OUTSIDE
        val handled = dialog.onTouchEvent(outside)
        outside.recycle()
        return handled
    }
}
