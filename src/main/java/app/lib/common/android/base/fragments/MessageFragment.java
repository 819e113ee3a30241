/*
 * Builds a non-cancelable alert dialog from a DialogMessage, adds an OK button when the message
 * asks for one, and passes its clicks to the message's listener. The message is kept both in a
 * field and, serialized, in the fragment arguments so the dialog can be rebuilt. Progress can be
 * set at any time; it is stored and applied once the bar exists.
 */
package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lib.common.core.base.config.DialogButton;
import app.resources.drawable.R;

/**
 * A dialog showing a message, its buttons and, once set, a progress bar.
 */
public class MessageFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";

    /** The message; kept in the arguments too, without its listener, for a recreated dialog. */
    private DialogMessage message;
    private ProgressBar progressBar;

    /** The progress to show; none while below 0. */
    private int progress = -1;

    public static MessageFragment newInstance(DialogMessage message) {
        MessageFragment fragment = new MessageFragment();
        fragment.message = message;
        Bundle args = new Bundle();
        args.putSerializable(ARG_MESSAGE, message);
        fragment.setArguments(args);
        // Back presses and taps outside do not dismiss the dialog, so it closes only through its
        // button or through code.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The field is null when the fragment was recreated rather than made by newInstance, so
        // the message comes from the arguments, without its listener.
        if (message == null)
            message = (DialogMessage) requireArguments().getSerializable(ARG_MESSAGE);
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_message, null);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(message.getText());
        progressBar = view.findViewById(R.id.progressMessage);
        // Applies progress that was set before the view existed; for example, setProgress(40)
        // before this call stored 40, and it is shown here.
        showProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(view);
        if (message.hasTitle())
            builder.setTitle(message.getTitle());

        if (message.getButtons().contains(DialogButton.OK)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (message.getListener() != null)
                        message.getListener().onButtonClicked(MessageFragment.this, DialogButton.OK);
                }
            });
        }

        return builder.create();
    }

    /**
     * Shows the given progress on the message.
     * @param progress the progress, from 0 to 100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        showProgress();
    }

    private void showProgress() {
        // A negative progress leaves the bar as laid out, and a later negative value does not hide
        // a bar that is already shown.
        if (progressBar != null && progress >= 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }
}
