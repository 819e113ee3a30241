package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.settings.Setting;
import app.resources.drawable.BaseApplication;

import org.sil.app.android.common.components.SettingsListener;

/**
 * Lets the user choose the time (HH:mm) of a time setting.
 */
public class SettingsTimeDialog extends DialogFragment {
    private static final String ARG_POSITION = "position";

    private SettingsListener listener;

    /**
     * @param position the index of the setting in the app's settings
     */
    public static SettingsTimeDialog newInstance(int position) {
        SettingsTimeDialog dialog = new SettingsTimeDialog();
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
        String[] time = setting.getValue(preferences).split(":");

        return new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                preferences.putString(setting.getId(), String.format(Locale.ROOT, "%02d:%02d", hour, minute));
                listener.onSettingChanged(setting);
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
    }
}
