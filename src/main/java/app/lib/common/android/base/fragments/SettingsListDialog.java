package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.settings.Setting;
import app.resources.drawable.BaseApplication;

import org.sil.app.android.common.components.SettingsListener;

/**
 * Lets the user choose the value of a list setting.
 */
public class SettingsListDialog extends DialogFragment {
    private static final String ARG_POSITION = "position";

    private SettingsListener listener;

    /**
     * @param position the index of the setting in the app's settings
     */
    public static SettingsListDialog newInstance(int position) {
        SettingsListDialog dialog = new SettingsListDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppConfig config = ((BaseApplication) requireActivity().getApplication()).getAppConfig();
        final Setting setting = config.getSettings().get(requireArguments().getInt(ARG_POSITION));
        final UserPreferences preferences = config.getSession().getUserPreferences();
        final String[] values = setting.getValues().toArray(new String[0]);

        // The listener closes the dialog when the value is stored.
        return new AlertDialog.Builder(requireContext())
            .setTitle(setting.getTitle())
            .setSingleChoiceItems(values, setting.getValues().indexOf(setting.getValue(preferences)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.putString(setting.getId(), values[which]);
                        listener.onSettingChanged(setting);
                    }
                })
            .create();
    }
}
