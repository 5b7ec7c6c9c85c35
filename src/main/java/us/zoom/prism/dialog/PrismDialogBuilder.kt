/*
 * Collects dialog settings into AlertParams through chainable setters, and nothing reaches a
 * dialog until create(). create() wraps the context with the resolved theme, builds a PrismDialog
 * and calls params.applyTo on its controller. It then copies the cancel settings and listeners,
 * and replaces the window background with an elevation drawable inset by the style's background
 * insets. The theme id, background drawable and insets are all settled once in init. The drawable
 * and insets come from the default dialog attribute and style, not from the resolved theme id.
 * show() is create() followed by showing the result.
 */
package us.zoom.prism.dialog

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.google.android.material.dialog.InsetDialogOnTouchListener
import us.zoom.prism.R
import us.zoom.prism.dialog.PrismDialogInterface.DialogCancelListener
import us.zoom.prism.dialog.PrismDialogInterface.DialogDismissListener
import us.zoom.prism.dialog.PrismDialogInterface.DialogKeyListener
import us.zoom.prism.dialog.PrismDialogInterface.OnButtonClickListener
import us.zoom.prism.dialog.PrismDialogInterface.OnCheckboxClickListener
import us.zoom.proguard.ElevatedBackgroundFactory
import us.zoom.proguard.ElevationDrawable
import us.zoom.proguard.ThemeContextFactory

open class PrismDialogBuilder @JvmOverloads constructor(
    context: Context,
    @StyleRes themeResId: Int = 0,
) {

    /**
     * Holds either the caller's style id or, when that id has no package byte, the resource found
     * under ZMPrismDialogStyle in the context theme.
     */
    @StyleRes
    private var themeResId: Int
    /**
     * Keeps every setter's value until create() hands them to the dialog controller.
     */
    private val params: ZMPrismDialogController.AlertParams

    /**
     * Created once per builder, so every dialog from repeated create() calls shares this drawable
     * instance. Each call sets its elevation again.
     */
    private val backgroundDrawable: ElevationDrawable
    /**
     * Read once in init and shared by every dialog this builder creates, both for the inset
     * background and for touch handling.
     */
    private val insets: Rect

    init {
        this.themeResId = resolveDialogStyle(context, themeResId)
        params = ZMPrismDialogController.AlertParams(context)
        backgroundDrawable = ElevationDrawable(
            context,
            null,
            DEFAULT_STYLE_ATTR,
            DEFAULT_STYLE_RES
        )
        // Gets the same context the drawable was built with, before create() ever sets an
        // elevation on it.
        backgroundDrawable.initializeElevationOverlay(context)
        insets = PrismDialog.getBackgroundInsets(
            context,
            DEFAULT_STYLE_ATTR,
            DEFAULT_STYLE_RES
        )
    }

    @StyleRes
    private fun resolveDialogStyle(context: Context, @StyleRes themeResId: Int): Int {
        var resolvedResId = themeResId
        // Without a package byte the value is no resource id, so the theme's dialog style is used.
        if (resolvedResId.ushr(24) and 0x0FF < 0x01) {
            val outValue = TypedValue()
            context.theme.resolveAttribute(R.attr.ZMPrismDialogStyle, outValue, true)
            resolvedResId = outValue.resourceId
        }
        return resolvedResId
    }

    /**
     * Overloads that take a resource id resolve the text at once with the params' context. That is
     * not the themed context create() builds later.
     */
    open fun setMessage(@StringRes messageId: Int): PrismDialogBuilder {
        params.setMessage(params.getContext().getText(messageId))
        return this
    }

    open fun setMessage(message: CharSequence): PrismDialogBuilder {
        params.setMessage(message)
        return this
    }

    /**
     * Single choice sets four things together: items, click listener, checked index and the
     * single-choice flag. checkedItem is stored exactly as given.
     */
    open fun setSingleChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItem: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setItems(params.getContext().getResources().getTextArray(itemsId))
        params.setOnClickListener(listener)
        params.setCheckedItem(checkedItem)
        params.setSingleChoice(true)
        return this
    }

    open fun setSingleChoiceItems(
        items: Array<CharSequence?>,
        checkedItem: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setItems(items)
        params.setOnClickListener(listener)
        params.setCheckedItem(checkedItem)
        params.setSingleChoice(true)
        return this
    }

    open fun setCancelable(cancelable: Boolean): PrismDialogBuilder {
        params.setCancelable(cancelable)
        return this
    }

    open fun setCustomTitle(customTitleView: View): PrismDialogBuilder {
        params.setCustomTitleView(customTitleView)
        return this
    }

    /**
     * Plain items set no checked state and no choice flag. They also leave any flag or checked
     * state stored by an earlier choice call as it is.
     */
    open fun setItems(
        @ArrayRes itemsId: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setItems(params.getContext().getResources().getTextArray(itemsId))
        params.setOnClickListener(listener)
        return this
    }

    open fun setItems(
        items: Array<CharSequence?>,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setItems(items)
        params.setOnClickListener(listener)
        return this
    }

    /**
     * Multi choice pairs the items with a checkbox listener and a nullable array of checked states
     * per item.
     */
    open fun setMultiChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItems: BooleanArray?,
        listener: OnCheckboxClickListener?,
    ): PrismDialogBuilder {
        params.setItems(params.getContext().getResources().getTextArray(itemsId))
        params.setOnCheckboxClickListener(listener)
        params.setCheckedItems(checkedItems)
        params.setMultiChoice(true)
        return this
    }

    open fun setMultiChoiceItems(
        items: Array<CharSequence?>,
        checkedItems: BooleanArray?,
        listener: OnCheckboxClickListener?,
    ): PrismDialogBuilder {
        params.setItems(items)
        params.setOnCheckboxClickListener(listener)
        params.setCheckedItems(checkedItems)
        params.setMultiChoice(true)
        return this
    }

    /**
     * Stored listeners reach the dialog only in create(). Later changes to the builder do not
     * affect dialogs already created.
     */
    open fun setOnCancelListener(onCancelListener: DialogCancelListener): PrismDialogBuilder {
        params.setOnCancelListener(onCancelListener)
        return this
    }

    open fun setOnDismissListener(onDismissListener: DialogDismissListener): PrismDialogBuilder {
        params.setOnDismissListener(onDismissListener)
        return this
    }

    open fun setOnKeyListener(onKeyListener: DialogKeyListener): PrismDialogBuilder {
        params.setOnKeyListener(onKeyListener)
        return this
    }

    open fun setOnItemSelectedListener(
        listener: AdapterView.OnItemSelectedListener,
    ): PrismDialogBuilder {
        params.setOnItemSelectedListener(listener)
        return this
    }

    /**
     * Adapter variants store a ListAdapter in place of an item array. The listener and choice
     * settings work as they do for item lists.
     */
    open fun setSingleChoiceItems(
        adapter: ListAdapter,
        checkedItem: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setAdapter(adapter)
        params.setOnClickListener(listener)
        params.setCheckedItem(checkedItem)
        params.setSingleChoice(true)
        return this
    }

    open fun setAdapter(
        adapter: ListAdapter,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setAdapter(adapter)
        params.setOnClickListener(listener)
        return this
    }

    /**
     * setLayout and setView each clear the other's value, so the later of the two calls decides
     * the content. setView(null) leaves neither set.
     */
    open fun setLayout(layoutResId: Int): PrismDialogBuilder {
        params.setView(null)
        params.setViewLayoutResId(layoutResId)
        return this
    }

    open fun setView(view: View?): PrismDialogBuilder {
        params.setView(view)
        params.setViewLayoutResId(0)
        return this
    }

    open fun setTitle(@StringRes titleId: Int): PrismDialogBuilder {
        params.setTitle(params.getContext().getText(titleId))
        return this
    }

    open fun setTitle(title: CharSequence): PrismDialogBuilder {
        params.setTitle(title)
        return this
    }

    open fun setNegativeButton(
        @StringRes textId: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setNegativeButtonText(params.getContext().getText(textId))
        params.setNegativeButtonListener(listener)
        return this
    }

    open fun setNegativeButton(
        text: CharSequence,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setNegativeButtonText(text)
        params.setNegativeButtonListener(listener)
        return this
    }

    open fun setNeutralButton(
        @StringRes textId: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setNeutralButtonText(params.getContext().getText(textId))
        params.setNeutralButtonListener(listener)
        return this
    }

    open fun setNeutralButton(
        text: CharSequence,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setNeutralButtonText(text)
        params.setNeutralButtonListener(listener)
        return this
    }

    open fun setPositiveButton(
        @StringRes textId: Int,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setPositiveButtonText(params.getContext().getText(textId))
        params.setPositiveButtonListener(listener)
        return this
    }

    open fun setPositiveButton(
        text: CharSequence,
        listener: OnButtonClickListener?,
    ): PrismDialogBuilder {
        params.setPositiveButtonText(text)
        params.setPositiveButtonListener(listener)
        return this
    }

    /**
     * Each call builds a new PrismDialog from the current params. The dialog's theme id is the
     * same themeResId used to wrap its context.
     */
    open fun create(): PrismDialog {
        // The dialog is built on a context wrapped with the resolved theme.
        val prismDialog = PrismDialog(
            ThemeContextFactory.wrap(
                params.getContext(),
                null,
                0,
                themeResId
            ), themeResId
        )

        params.applyTo(prismDialog.getDialogController())

        // A cancelable dialog is also made to cancel on an outside touch. When it is not
        // cancelable, the outside-touch setting is left at the dialog's default.
        prismDialog.setCancelable(params.isCancelable())
        if (params.isCancelable()) {
            prismDialog.setCanceledOnTouchOutside(true)
        }
        // Cancel and dismiss listeners are passed even when null, and PrismDialog then clears
        // them. The key listener is set only when one was given.
        prismDialog.setOnCancelListener(params.getOnCancelListener())
        prismDialog.setOnDismissListener(params.getOnDismissListener())
        if (params.getOnKeyListener() != null) {
            prismDialog.setOnKeyListener(params.getOnKeyListener())
        }

        // With no window, the dialog is returned with its platform background and without the
        // inset touch listener.
        val dialogWindow = prismDialog.getWindow() ?: return prismDialog
        val dialogDecorView = dialogWindow.decorView
        // The window background takes its elevation from the decor view.
        val elevation = ViewCompat.getElevation(dialogDecorView)
        backgroundDrawable.setElevation(elevation)
        // The window background becomes the shared elevation drawable, wrapped with the insets by
        // ElevatedBackgroundFactory.
        dialogWindow.setBackgroundDrawable(
            ElevatedBackgroundFactory.createInsetDrawable(
                backgroundDrawable,
                insets
            )
        )

        // Touches on the decor view are judged against the background insets.
        dialogDecorView.setOnTouchListener(InsetDialogOnTouchListener(prismDialog, insets))
        return prismDialog
    }

    /**
     * Every call creates and shows a separate dialog; none of them is kept by the builder.
     */
    open fun show(): PrismDialog {
        val dialog = create()
        dialog.show()
        return dialog
    }

    companion object {
        /**
         * Both defaults feed the background drawable and the insets, even when the constructor is
         * given a different themeResId.
         */
        @AttrRes
        private val DEFAULT_STYLE_ATTR = R.attr.ZMPrismDialogStyle

        @StyleRes
        private val DEFAULT_STYLE_RES = R.style.ZMPrismAlertDialog
    }
}
