/*
 * Shows the users saved in the activity's private preferences as a JSON array, one two-line row
 * per user. Each row has the name above "device ID: access code". The add button adds nothing
 * itself; it calls onUsersAction(1) on the hosting activity, which must implement
 * ActivityListener. refresh rebuilds the rows from the stored array; it runs once when the view is
 * created and needs that view to exist.
 */
package app.lib.common.android.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lib.common.android.base.callbacks.activity.ActivityListener;
import app.resources.drawable.R;

/**
 * Lists the users added on this device, with their device IDs and access codes.
 */
public class UsersListFragment extends BaseFragment {
    /** The preference holding the users, as a JSON array. */
    static final String PREF_USERS = "users";

    /**
     * Set in onCreateView, so refresh must not run before it.
     */
    private LinearLayout usersList;

    public static UsersListFragment newInstance() {
        return new UsersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users_list, container, false);
        usersList = view.findViewById(R.id.listUsers);

        Button addButton = view.findViewById(R.id.btnAddUser);
        addButton.setText(localize("Users_Add"));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityListener) requireActivity()).onUsersAction(1);
            }
        });

        // Runs after usersList is assigned, because refresh fills it.
        refresh();
        return view;
    }

    /**
     * Shows the users again.
     */
    public void refresh() {
        // All rows are removed first, so repeated calls do not show a user twice.
        usersList.removeAllViews();
        try {
            // With no saved list, the default "[]" shows no rows.
            JSONArray users = new JSONArray(requireActivity().getPreferences(Context.MODE_PRIVATE)
                .getString(PREF_USERS, "[]"));
            for (int i = 0; i < users.length(); i++) {
                // Each entry must be an object with name, device-id and access-code values; a
                // missing one makes getString throw JSONException.
                JSONObject user = users.getJSONObject(i);
                View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, usersList, false);
                ((TextView) row.findViewById(android.R.id.text1)).setText(user.getString("name"));
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                    user.getString("device-id") + ": " + user.getString("access-code"));
                usersList.addView(row);
            }
        }
        catch (JSONException ex) {
            // Malformed stored data becomes an unchecked exception instead of a partly filled
            // list.
            throw new IllegalStateException(ex);
        }
    }
}
