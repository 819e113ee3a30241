/*
 * Lets the user set a PIN by typing it twice when the request ID is 1, or checks a typed PIN
 * against the stored one for any other ID. The hosting activity must implement Listener, because
 * the buttons cast requireActivity() to it to report results and cancelling. The PIN is stored
 * under one key in the activity's private preferences, so setting and checking must run in the
 * same activity class. firstEntry carries the first typing between the two OK presses of a set-up.
 */
package app.lib.common.android.base.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.resources.drawable.R;

/**
 * Sets up a PIN (request 1: entered twice) or checks one against it (request 2).
 */
public class PinEntryFragment extends BaseFragment {
    /**
     * Key of the request ID in the fragment arguments, read on each OK press.
     */
    private static final String ARG_REQUEST_ID = "request-id";
    /**
     * Preference key under which a confirmed new PIN is stored and later compared.
     */
    private static final String PREF_PIN = "pin";

    /**
     * Notified of the result of the PIN entry; the activity.
     */
    public interface Listener {
        void onPinEntryAccepted(int requestId);

        void onPinEntryRejected(int requestId);

        void onPinEntryCancelled();
    }

    private TextView prompt;
    private TextInputEditText pinInput;

    /** The first entry of a new PIN, or null. */
    private String firstEntry;

    public static PinEntryFragment newInstance(int requestId) {
        PinEntryFragment fragment = new PinEntryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_ID, requestId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin_entry, container, false);
        prompt = view.findViewById(R.id.txtPinPrompt);
        // The prompt starts by asking for the PIN and changes to the confirm, accepted or rejected
        // text as onPinEntered runs.
        prompt.setText(localize("PIN_Enter"));
        pinInput = view.findViewById(R.id.edtPin);

        Button okButton = view.findViewById(R.id.btnPinOk);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered();
            }
        });

        Button cancelButton = view.findViewById(R.id.btnPinCancel);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Listener) requireActivity()).onPinEntryCancelled();
            }
        });

        return view;
    }

    private void onPinEntered() {
        // Read on each press, so the request ID comes from the arguments rather than a field.
        int requestId = requireArguments().getInt(ARG_REQUEST_ID);
        Listener listener = (Listener) requireActivity();
        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
        Editable text = pinInput.getText();
        String pin = (text != null) ? text.toString() : "";
        // The input is emptied after each press, ready for the confirmation or another try.
        pinInput.setText("");

        boolean accepted;
        // On the first press of a set-up with a non-empty PIN, the PIN is remembered and asked for
        // again without telling the listener. An empty first entry skips this branch and falls to
        // the next one, where it is compared with null and rejected.
        if (requestId == 1 && firstEntry == null && !pin.isEmpty()) {
            // Ask for the new PIN again
            firstEntry = pin;
            prompt.setText(localize("PIN_Confirm"));
            return;
        } else if (requestId == 1) {
            // The second entry must match the first exactly. firstEntry is reset either way, so a
            // mismatch starts over from the first entry.
            accepted = pin.equals(firstEntry);
            firstEntry = null;
            if (accepted)
                preferences.edit().putString(PREF_PIN, pin).apply();
        } else {
            // With no PIN stored, the default "" matches nothing, since empty input is rejected
            // first.
            accepted = !pin.isEmpty() && pin.equals(preferences.getString(PREF_PIN, ""));
        }

        // The prompt shows the outcome before the activity is told, in case the activity keeps
        // this fragment on screen.
        prompt.setText(localize(accepted ? "PIN_Accepted" : "PIN_Rejected"));
        if (accepted)
            listener.onPinEntryAccepted(requestId);
        else
            listener.onPinEntryRejected(requestId);
    }
}
