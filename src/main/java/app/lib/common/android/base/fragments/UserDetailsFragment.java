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

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.resources.drawable.R;

/**
 * Adds a user (name and device ID, giving the access code) or registers the user of this device (name).
 */
public class UserDetailsFragment extends BaseFragment {
    private static final String ARG_SCREEN_ID = "screen-id";
    /**
     * Any other screen ID, such as SCREEN_REGISTER, shows the register screen.
     */
    private static final int SCREEN_ADD_USER = 22;
    private static final String PREF_REGISTERED_USER_ID = "registered-user-id";
    private static final String PREF_REGISTERED_USER_NAME = "registered-user-name";

    /**
     * Gives the access codes and is told when the user is saved.
     */
    public interface Listener {
        String getAccessCode(String deviceId);

        void onCompleted();
    }

    private Listener listener;
    private TextInputLayout nameLayout;
    private TextInputLayout deviceIdLayout;
    private TextView accessCodeText;

    /**
     * @param screenId SCREEN_ADD_USER (22) or SCREEN_REGISTER (24)
     */
    public static UserDetailsFragment newInstance(int screenId) {
        UserDetailsFragment fragment = new UserDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SCREEN_ID, screenId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        boolean isAddUser = isAddUser();

        nameLayout = view.findViewById(R.id.tilUserName);
        nameLayout.setHint(localize("Users_Name"));
        deviceIdLayout = view.findViewById(R.id.tilDeviceId);
        deviceIdLayout.setHint(localize("Users_Device_ID"));
        deviceIdLayout.setVisibility(isAddUser ? View.VISIBLE : View.GONE);
        accessCodeText = view.findViewById(R.id.txtAccessCode);

        Button saveButton = view.findViewById(R.id.btnSaveUser);
        saveButton.setText(localize(isAddUser ? "Users_Add" : "Users_Register"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        return view;
    }

    private boolean isAddUser() {
        return requireArguments().getInt(ARG_SCREEN_ID) == SCREEN_ADD_USER;
    }

    private void onSaveClicked() {
        String name = getInput(nameLayout);
        String deviceId = getInput(deviceIdLayout);
        nameLayout.setError(name.isEmpty() ? localize("Users_Field_Required") : null);
        // Both errors are set or cleared on every tap, so a field that was fixed loses its old
        // error; the device ID only counts on the add-user screen, where it is shown.
        deviceIdLayout.setError(deviceId.isEmpty() && isAddUser() ? localize("Users_Field_Required") : null);
        if (name.isEmpty() || (deviceId.isEmpty() && isAddUser()))
            return;

        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
        if (isAddUser()) {
            // The listener must be set before a save on either screen, since both screens call it.
            String accessCode = listener.getAccessCode(deviceId);
            accessCodeText.setText(accessCode);
            try {
                // Appends to the JSON array stored under UsersListFragment's key, starting from an
                // empty array; a device ID already in the list is added again as a new entry.
                JSONArray users = new JSONArray(preferences.getString(UsersListFragment.PREF_USERS, "[]"));
                users.put(new JSONObject().put("name", name).put("device-id", deviceId).put("access-code", accessCode));
                preferences.edit().putString(UsersListFragment.PREF_USERS, users.toString()).apply();
            }
            catch (JSONException ex) {
                // Raised when the stored users text is not a JSON array; it is rethrown unchecked.
                throw new IllegalStateException(ex);
            }
        } else {
            // Each registration writes a new random ID, replacing any earlier ID along with the
            // name.
            preferences.edit().putString(PREF_REGISTERED_USER_ID, UUID.randomUUID().toString())
                .putString(PREF_REGISTERED_USER_NAME, name).apply();
        }

        listener.onCompleted();
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty; a null Editable also gives an empty
     * string.
     */
    private String getInput(TextInputLayout layout) {
        Editable text = layout.getEditText().getText();
        return (text != null) ? text.toString().trim() : "";
    }
}
