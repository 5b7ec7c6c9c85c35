/*
 * Callback types for PrismDialog events, on top of the platform DialogInterface. Each listener
 * gets the PrismDialog itself rather than a plain DialogInterface. The button and checkbox
 * callbacks also get a which index, and the key callback returns whether it handled the event.
 */
package us.zoom.prism.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrismDialogInterface extends DialogInterface {

    interface DialogCancelListener {
        void onCancel(PrismDialog prismDialog);
    }

    interface DialogDismissListener {
        void onDismiss(PrismDialog prismDialog);
    }

    interface OnShowListener {
        void onShow(PrismDialog prismDialog);
    }


    interface OnButtonClickListener {
        void onClick(PrismDialog prismDialog, int which);
    }

    interface DialogKeyListener {
        boolean onKey(PrismDialog prismDialog, int keyCode, KeyEvent event);
    }

    interface OnCheckboxClickListener {
        void onClick(PrismDialog prismDialog, int which, boolean isChecked);
    }
}
