/*
 * Routes a dialog's title, message, buttons, list and custom view to one ZMPrismDialogController,
 * which installs them when the dialog is first created. The cancel, dismiss and key setters wrap
 * the platform callbacks so that each Prism listener receives this PrismDialog rather than the raw
 * DialogInterface. The companion reads the four background insets from the dialog style, with
 * fallbacks based on density, and mirrors start and end for right-to-left layouts.
 */
package us.zoom.prism.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import us.zoom.prism.R
import us.zoom.prism.dialog.PrismDialogInterface.DialogCancelListener
import us.zoom.prism.dialog.PrismDialogInterface.DialogDismissListener
import us.zoom.prism.dialog.PrismDialogInterface.DialogKeyListener
import us.zoom.prism.dialog.PrismDialogInterface.OnButtonClickListener
import us.zoom.proguard.DensityConverter

class PrismDialog(
    context: Context,
    @StyleRes themeResId: Int = 0,
) :
    AppCompatDialog(context, themeResId) {
    /**
     * Built during construction from the dialog's own window, so the !! makes construction throw
     * NullPointerException if there is no window.
     */
    private val controller = ZMPrismDialogController(
        getContext(),
        this,
        this.window!!
    )

    fun getButton(whichButton: Int): Button? {
        return controller.getButton(whichButton)
    }

    fun getDialogController(): ZMPrismDialogController {
        return controller
    }

    /**
     * Message variant: the controller gets a null listener. The listener overload below passes a
     * null Message instead, so from here only one of the two is ever given.
     */
    fun setButton(
        whichButton: Int,
        text: CharSequence?,
        message: Message?,
    ) {
        controller.setButton(whichButton, text, null, message)
    }

    fun setButton(
        whichButton: Int,
        text: CharSequence?,
        listener: OnButtonClickListener?,
    ) {
        controller.setButton(whichButton, text, listener, null)
    }

    fun setCustomTitle(view: View?) {
        controller.setCustomTitle(view)
    }

    fun setMessage(message: CharSequence?) {
        controller.setMessage(message)
    }

    fun getListView(): ListView {
        return controller.getListView()
    }

    fun setView(view: View) {
        controller.setView(view)
    }

    /**
     * Dialog.onCreate runs on the first create() or show(), so the controller installs its content
     * once per instance, after the base setup.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        controller.installContent()
    }

    private fun notifyCancel(
        listener: DialogCancelListener,
        dialog: PrismDialog,
        di: DialogInterface?,
    ) {
        listener.onCancel(dialog)
    }

    /**
     * A null listener clears the platform listener. Otherwise the Prism listener is wrapped so
     * that it is called with this dialog.
     */
    fun setOnCancelListener(listener: DialogCancelListener?) {
        if (listener == null) {
            super.setOnCancelListener(null)
            return
        }
        val dialog = this
        super.setOnCancelListener({ di -> notifyCancel(listener, dialog, di) })
    }

    private fun notifyDismiss(
        listener: DialogDismissListener,
        dialog: PrismDialog,
        di: DialogInterface?,
    ) {
        listener.onDismiss(dialog)
    }

    /**
     * Uses the same wrapping as setOnCancelListener, for dismiss events; null clears it.
     */
    fun setOnDismissListener(listener: DialogDismissListener?) {
        if (listener == null) {
            super.setOnDismissListener(null)
            return
        }
        val dialog = this
        super.setOnDismissListener({ di -> notifyDismiss(listener, dialog, di) })
    }

    private fun notifyKey(
        listener: DialogKeyListener,
        dialog: PrismDialog,
        di: DialogInterface?,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        return listener.onKey(dialog, keyCode, event)
    }

    /**
     * Uses the same wrapping for key events. The listener's Boolean goes back to the platform,
     * which treats true as the key being consumed.
     */
    fun setOnKeyListener(listener: DialogKeyListener?) {
        if (listener == null) {
            super.setOnKeyListener(null)
            return
        }
        val dialog = this
        super.setOnKeyListener({ di, keyCode, event -> notifyKey(listener, dialog, di, keyCode, event) })
    }

    /**
     * Both the base dialog and the controller get the title, which keeps the two in step.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        controller.setTitle(title)
    }

    companion object {
        /**
         * Returns the inset for each side in pixels. A null AttributeSet means values come only
         * from the defStyleAttr theme attribute or from defStyleRes. A side missing from both
         * falls back to DensityConverter.dpToPx of 24 for start and end and 80 for top and bottom.
         */
        fun getBackgroundInsets(
            context: Context,
            @AttrRes defStyleAttr: Int,
            @StyleRes defStyleRes: Int,
        ): Rect {
            val attributes = context.obtainStyledAttributes(
                null,
                R.styleable.ZMPrismDialog,
                defStyleAttr,
                defStyleRes
            )
            val insetStart = attributes.getDimensionPixelSize(
                R.styleable.ZMPrismDialog_prismBackgroundInsetStart,
                DensityConverter.dpToPx(context, 24.0f)
            )
            val insetTop = attributes.getDimensionPixelSize(
                R.styleable.ZMPrismDialog_prismBackgroundInsetTop,
                DensityConverter.dpToPx(context, 80.0f)
            )
            val insetEnd = attributes.getDimensionPixelSize(
                R.styleable.ZMPrismDialog_prismBackgroundInsetEnd,
                DensityConverter.dpToPx(context, 24.0f)
            )
            val insetBottom = attributes.getDimensionPixelSize(
                R.styleable.ZMPrismDialog_prismBackgroundInsetBottom,
                DensityConverter.dpToPx(context, 80.0f)
            )
            // Recycled after the last read, because a TypedArray must not be used once it has been
            // recycled.
            attributes.recycle()
            // Start and end trade sides in right-to-left layouts.
            var left = insetStart
            var right = insetEnd
            // Example: start 24 and end 16 in right-to-left give left 16 and right 24. Top and
            // bottom never swap.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = insetEnd
                right = insetStart
            }
            // This Rect holds an inset amount per side, not the coordinates of a rectangle.
            return Rect(left, insetTop, right, insetBottom)
        }
    }
}
