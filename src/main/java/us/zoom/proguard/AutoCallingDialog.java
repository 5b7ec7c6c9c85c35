/*
 * A fragment dialog that shows the phone number passed in its arguments, with one cancel button.
 * Pressing the button hangs up the default conference and sets a shared "auto called or canceled"
 * flag. show and dismissDialog both use the class name as the fragment tag, so dismissDialog only
 * finds dialogs added through show. If the activity, the arguments or the number is missing, an
 * empty dialog is built instead of the content view.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.meeting.datahelper.ConfMultiInstStorageManagerForJava;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.BaseDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A dialog shown during an outgoing auto call.
 * It shows the phone number being called
 * and a cancel button for ending the call.
 */
public class AutoCallingDialog extends BaseDialogFragment {

    /**
     * Argument key under which show stores the number and onCreateDialog reads it back.
     */
    public static final String KEY_PHONE_NUMBER = "args_phone_number";

    public AutoCallingDialog() {
        // The dialog can not be cancelled by the user
        setCancelable(false);
    }

    /**
     * Runs from the cancel button. The shared flag is set even when no conference status exists,
     * so the flag records the user's cancel whether or not a hang-up was sent.
     */
    private void hangUpCall() {
        IDefaultConfStatus confStatus = ConfManager.getInstance().getDefaultConfStatus();
        if (confStatus != null) {
            confStatus.hangUp();
        }
        // Signal that we have been manually dismissed
        ConfMultiInstStorageManagerForJava.getSharedStorage().setAutoCalledOrCanceledCall(true);
    }

    /**
     * Dismiss AutoCallingDialog if it's shown.
     * <p>
     * @param fragmentManager FragmentManager to which the dialog belongs.
     */
    public static void dismissDialog(@NonNull FragmentManager fragmentManager) {
        // Does nothing when no dialog with this tag is attached, so it is harmless to call when
        // the dialog was never shown.
        final BaseDialogFragment dialog = findDialog(fragmentManager);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void show(@NonNull ZMActivity activity, @NonNull String strPhoneNumber) {
        AutoCallingDialog dialog = new AutoCallingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUMBER, strPhoneNumber);
        dialog.setArguments(args);

        // The class name is the tag that findDialog looks up later; a dialog added under any other
        // tag cannot be dismissed through dismissDialog.
        dialog.show(activity.getSupportFragmentManager(), AutoCallingDialog.class.getName());
    }

    @Nullable
    private static AutoCallingDialog findDialog(@NonNull FragmentManager fragmentManager) {
        // The cast holds because only show adds a fragment under this tag.
        return (AutoCallingDialog) fragmentManager.findFragmentByTag(AutoCallingDialog.class.getName());
    }

    @NonNull
    private View createContentView(@NonNull String strPhoneNumber) {
        // The themed wrapper makes the inflated layout take the dialog style rather than the
        // activity theme.
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
        View content = View.inflate(ctx , R.layout.zm_dialog_auto_calling, null);
        ((TextView) content.findViewById(R.id.txtPhoneNumber)).setText(strPhoneNumber);
        return content;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog must return a dialog, so each missing input falls back to an empty one
        // rather than failing.
        if (getActivity() == null) {
            return createEmptyDialog();
        }

        Bundle args = getArguments();
        if (args == null) {
            return createEmptyDialog();
        }

        String strPhoneNumber = args.getString(KEY_PHONE_NUMBER);
        // A null or empty number is treated the same as missing arguments.
        if (StringUtils.isEmptyOrNull(strPhoneNumber)) {
            return createEmptyDialog();
        }

        View content = createContentView(strPhoneNumber);
        return new ZMAlertDialog.Builder(getActivity())
                .setView(content)
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hanging up is the only action on cancel, because setCancelable(false)
                        // blocks back-press and outside-touch dismissal.
                        hangUpCall();
                    }
                })
                .create();
    }
}
