/*
 * Shows a message dialog whose two buttons are forwarded to a listener the caller supplies.
 * Callers set the message and listener before the dialog is shown, because onCreateDialog reads
 * both fields when it builds the dialog.
 */
package utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with OK and Cancel buttons that report to the OnDialogActionListener.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * These are plain fields, not fragment arguments, so neither survives the system recreating
     * the fragment.
     */
    private String message;
    private OnDialogActionListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnDialogListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * A fragment recreated by the system has lost its listener, so a null listener is skipped.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on getActivity(), so the fragment must be attached when the dialog is created.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .create();
    }

    /**
     * OK calls onOk and Cancel calls onCancel. Dismissing the dialog with back or an outside touch
     * calls neither.
     */
    public interface OnDialogActionListener {
        void onOk();
        void onCancel();
    }
}
