package us.zoom.prism.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrismDialog2 extends DialogInterface {

    /**
     * Listener forms that receive the PrismDialog itself instead of a plain DialogInterface.
     */
    interface OnCancelListener {
        void onCancel(PrismDialog prismDialog);
    }

    interface OnDismissListener {
        void onDismiss(PrismDialog prismDialog);
    }

    interface OnShowListener {
        void onShow(PrismDialog prismDialog);
    }


    interface OnButtonClickListener {
        void onClick(PrismDialog prismDialog, int which);
    }

    interface OnKeyListener {
        /**
         * Returns true when the key event is consumed, in the same way as the framework key
         * listener.
         */
        boolean onKey(PrismDialog prismDialog, int keyCode, KeyEvent event);
    }

    interface OnMultiChoiceListener {
        void onClick(PrismDialog prismDialog, int which, boolean isChecked);
    }
}
