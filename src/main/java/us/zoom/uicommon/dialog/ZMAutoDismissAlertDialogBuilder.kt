/*
 * Builds Prism dialogs that close themselves when the owning ZMActivity is destroyed. create
 * registers the builder as a lifecycle observer of the activity, builds the dialog through the
 * base builder and keeps it as the current dialog. On ON_DESTROY, onStateChanged dismisses that
 * dialog if it is still showing and unregisters the observer. The activity is held only weakly, so
 * if it is already collected when create runs, no observer is added and the dialog is not
 * dismissed automatically. The setter overrides only forward to the base builder so chained calls
 * keep this type.
 */
package us.zoom.uicommon.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import java.lang.ref.WeakReference

import us.zoom.prism.dialog.PrismDialog
import us.zoom.prism.dialog.PrismDialogBuilder
import us.zoom.prism.dialog.PrismDialogInterface
import us.zoom.uicommon.activity.ZMActivity

/**
 * The builder is its own lifecycle observer, so one instance watches the one activity also handed
 * to the base builder.
 */
open class ZMAutoDismissAlertDialogBuilder(activity: ZMActivity) :
    PrismDialogBuilder(activity), LifecycleEventObserver {

    /**
     * Holds only the dialog from the latest create call; a second create replaces it, and the
     * earlier dialog is then no longer dismissed on destroy.
     */
    private var currentDialog: PrismDialog? = null

    /**
     * A weak reference, so the builder alone does not keep the activity reachable; get returns
     * null once the activity is collected.
     */
    private val activityRef = WeakReference(activity)

    override fun create(): PrismDialog {
        // Registered before building; calling create again adds the same observer, which a
        // LifecycleRegistry ignores when the observer is already present.
        activityRef.get()?.lifecycle?.addObserver(this)
        val dialog = super.create()
        // Stored after super.create returns so onStateChanged can reach the dialog later.
        currentDialog = dialog
        return dialog
    }

    // The overrides below narrow the return type so calls can be chained on this builder
    override fun setCustomTitle(customTitleView: View) : ZMAutoDismissAlertDialogBuilder {
        // Each cast assumes the base setter returns this builder; if it returned another object,
        // the cast would throw ClassCastException.
        return super.setCustomTitle(customTitleView) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setMessage(@StringRes resId: Int): ZMAutoDismissAlertDialogBuilder {
        return super.setMessage(resId) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setMessage(message: CharSequence): ZMAutoDismissAlertDialogBuilder  {
        return super.setMessage(message) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setTitle(@StringRes titleId: Int): ZMAutoDismissAlertDialogBuilder  {
        return super.setTitle(titleId) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setTitle(title: CharSequence): ZMAutoDismissAlertDialogBuilder  {
        return super.setTitle(title) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setView(view: View?): ZMAutoDismissAlertDialogBuilder  {
        return super.setView(view) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setCancelable(flag: Boolean): ZMAutoDismissAlertDialogBuilder  {
        return super.setCancelable(flag) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setOnCancelListener(onCancelListener: PrismDialogInterface.DialogCancelListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnCancelListener(onCancelListener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setOnDismissListener(onDismissListener: PrismDialogInterface.DialogDismissListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnDismissListener(onDismissListener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setOnKeyListener(onKeyListener: PrismDialogInterface.DialogKeyListener): ZMAutoDismissAlertDialogBuilder {
        return super.setOnKeyListener(onKeyListener) as ZMAutoDismissAlertDialogBuilder
    }
    /**
     * Items come from a string array resource here and from a direct array in the next overload;
     * both reach the base builder unchanged.
     */
    override fun setItems(@ArrayRes itemsId: Int, listener: PrismDialogInterface.OnButtonClickListener?): ZMAutoDismissAlertDialogBuilder {
        return super.setItems(itemsId, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setItems(
        items: Array<CharSequence?>,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setItems(items, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setNegativeButton(
        @StringRes textId: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setNegativeButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setNegativeButton(
        text: CharSequence,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setNegativeButton(text, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setNeutralButton(
        @StringRes textId: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setNeutralButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setNeutralButton(
        text: CharSequence,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setNeutralButton(text, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener): ZMAutoDismissAlertDialogBuilder  {
        return super.setOnItemSelectedListener(listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setPositiveButton(
        @StringRes textId: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setPositiveButton(textId, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setPositiveButton(
        text: CharSequence,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setPositiveButton(text, listener) as ZMAutoDismissAlertDialogBuilder
    }
    /**
     * checkedItem is forwarded unchanged, so the base builder decides which index, if any, means
     * no selection.
     */
    override fun setSingleChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItem: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setSingleChoiceItems(itemsId, checkedItem, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setSingleChoiceItems(
        items: Array<CharSequence?>,
        checkedItem: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setSingleChoiceItems(items, checkedItem, listener) as ZMAutoDismissAlertDialogBuilder
    }
    /**
     * checkedItems may be null and is forwarded as given, together with the checkbox listener.
     */
    override fun setMultiChoiceItems(
        @ArrayRes itemsId: Int,
        checkedItems: BooleanArray?,
        listener: PrismDialogInterface.OnCheckboxClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setMultiChoiceItems(itemsId, checkedItems, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setMultiChoiceItems(
        items: Array<CharSequence?>,
        checkedItems: BooleanArray?,
        listener: PrismDialogInterface.OnCheckboxClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setMultiChoiceItems(items, checkedItems, listener) as ZMAutoDismissAlertDialogBuilder
    }
    /**
     * The list adapter and click listener go straight to the base builder with no wrapping.
     */
    override fun setAdapter(adapter: ListAdapter, listener: PrismDialogInterface.OnButtonClickListener?): ZMAutoDismissAlertDialogBuilder  {
        return super.setAdapter(adapter, listener) as ZMAutoDismissAlertDialogBuilder
    }
    override fun setSingleChoiceItems(
        adapter: ListAdapter,
        checkedItem: Int,
        listener: PrismDialogInterface.OnButtonClickListener?
    ): ZMAutoDismissAlertDialogBuilder  {
        return super.setSingleChoiceItems(adapter, checkedItem, listener) as ZMAutoDismissAlertDialogBuilder
    }
    /**
     * layoutId is passed on without any check that it names a layout.
     */
    override fun setLayout(layoutId: Int): ZMAutoDismissAlertDialogBuilder  {
        return super.setLayout(layoutId) as ZMAutoDismissAlertDialogBuilder
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY acts and every other event is ignored, so the dialog stays up through
        // pause and stop until the activity is destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            currentDialog?.let {
                // The isShowing check keeps dismiss from running on a dialog that was never shown
                // or is already closed.
                if (it.isShowing()) {
                    it.dismiss()
                }
            }
            // Unregistering lets the lifecycle drop its reference to this builder; if the weak
            // reference is already cleared, this step is skipped.
            activityRef.get()?.lifecycle?.removeObserver(this)
        }
    }
}
