/*
 * Shows a dialog that asks for an access code and fills its text with the device ID from the
 * listener. The listener must be set before the dialog is created, because onCreateDialog asks it
 * for the device ID and the buttons call it later. The OK button gets its own click handler in
 * onStart, after the AlertDialog has made its buttons. A rejected code therefore shows an error
 * and leaves the dialog open, while Cancel goes through the builder's handler, which calls
 * onCancelled and closes the dialog.
 */
package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.lib.common.core.base.util.Translator;
import app.resources.drawable.R;

/**
 * Asks for the access code of this device, showing its device ID.
 */
public class AccessCodeDialog extends DialogFragment {
    /**
     * Key under which newInstance stores the status bar height in the fragment arguments, read
     * back in onCreateDialog.
     */
    private static final String ARG_STATUS_BAR_HEIGHT = "status-bar-height";

    /**
     * Gives the device ID and checks and takes the entered code.
     */
    public interface Listener {
        String getDeviceId();

        void onCodeAccepted(String code);

        boolean isValidCode(String code);

        void onCancelled();
    }

    /**
     * Set only by setListener and not kept in the arguments, so nothing here restores it if the
     * fragment is made again.
     */
    private Listener listener;
    private TextInputLayout codeLayout;
    private TextInputEditText codeInput;

    /**
     * @param statusBarHeight the height of the status bar, kept clear above the dialog's content
     */
    public static AccessCodeDialog newInstance(int statusBarHeight) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS_BAR_HEIGHT, statusBarHeight);
        dialog.setArguments(args);
        // Back presses and taps outside do not close the dialog, so the user leaves it through its
        // buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_access_code, null);
        // The top padding equals the status bar height and the other sides are set to zero, which
        // replaces any padding the layout gave the root view.
        view.setPadding(0, requireArguments().getInt(ARG_STATUS_BAR_HEIGHT), 0, 0);
        // Each %device-id% in this translated text is replaced with listener.getDeviceId() on the
        // next line, so the listener must already be set here.
        String info = Translator.INSTANCE.getString("Access_Code_Info");
        ((TextView) view.findViewById(R.id.txtDeviceId)).setText(info.replaceAll("%device-id%", listener.getDeviceId()));
        codeLayout = view.findViewById(R.id.tilAccessCode);
        codeLayout.setHint(Translator.INSTANCE.getString("Access_Code_Hint"));
        codeInput = view.findViewById(R.id.edtAccessCode);

        // The positive button gets no handler here because the builder's button handlers dismiss
        // the dialog after running; onStart attaches one that can keep it open.
        return new AlertDialog.Builder(requireContext())
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After this call the builder's handling closes the dialog.
                    listener.onCancelled();
                }
            })
            .create();
    }

    @Override
    public void onStart() {
        // The dialog and its buttons exist only once super.onStart has shown it, so the OK handler
        // is replaced after that call.
        super.onStart();

        // OK closes the dialog only for a valid code.
        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = codeInput.getText();
                // A null Editable counts as an empty code, and isValidCode decides what happens to
                // it.
                String code = (text != null) ? text.toString() : "";
                if (listener.isValidCode(code)) {
                    // The dialog is dismissed before the listener is told, so the listener reacts
                    // with the dialog already closed.
                    dismiss();
                    listener.onCodeAccepted(code);
                } else {
                    // The error stays on the input layout until a later press; a valid code closes
                    // the dialog instead.
                    codeLayout.setError(Translator.INSTANCE.getString("Access_Code_Invalid"));
                }
            }
        });
    }
}
