/*
 * Shows a single-choice dialog for one of the app's settings, found by its index in
 * AppConfig.getSettings(), with the current value selected. Picking a value stores it in the
 * session's UserPreferences under the setting's ID and then tells the listener. The listener must
 * be set before the user picks a value. SettingsTimeDialog shares the position argument, the
 * lookup helpers and the listener through withPosition and protected access.
 */
package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.settings.Setting;
import app.resources.drawable.BaseApplication;

import org.sil.app.android.common.components.SettingsListener;

/**
 * Lets the user choose the value of a list setting.
 */
public class SettingsListDialog extends DialogFragment {
    /**
     * Key of the setting's index in the fragment arguments.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Protected so subclasses call it from their own handlers; set by setListener, not kept in the
     * arguments.
     */
    protected SettingsListener listener;

    /**
     * @param position the index of the setting in the app's settings
     */
    public static SettingsListDialog newInstance(int position) {
        return withPosition(new SettingsListDialog(), position);
    }

    /**
     * Generic so each subclass's newInstance can return its own type with the same arguments.
     */
    static <T extends SettingsListDialog> T withPosition(T dialog, int position) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the setting up from the application's config on each call, so the dialog keeps only
     * the index; the index must be within the settings list.
     */
    protected Setting getSetting() {
        return ((BaseApplication) requireActivity().getApplication()).getAppConfig().getSettings()
            .get(requireArguments().getInt(ARG_POSITION));
    }

    protected UserPreferences getUserPreferences() {
        return ((BaseApplication) requireActivity().getApplication()).getAppConfig().getSession().getUserPreferences();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Setting setting = getSetting();
        final UserPreferences preferences = getUserPreferences();
        // Copied to an array because the builder takes one; values[which] maps the tapped row back
        // to its text. If the current value is not among the values, indexOf gives -1 and no row
        // starts selected.
        final String[] values = setting.getValues().toArray(new String[0]);

        // The listener closes the dialog when the value is stored.
        return new AlertDialog.Builder(requireContext())
            .setTitle(setting.getTitle())
            .setSingleChoiceItems(values, setting.getValues().indexOf(setting.getValue(preferences)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the listener is called, so onSettingChanged sees the new
                        // value.
                        preferences.putString(setting.getId(), values[which]);
                        listener.onSettingChanged(setting);
                    }
                })
            .create();
    }
}
