/*
 * Replaces the list dialog with a 24-hour time picker for a time setting, reusing its index
 * argument, lookups and listener. The picker starts at the stored value, which must be two numbers
 * joined by ':'. The chosen time is saved back as two-digit HH:mm before the listener is told.
 */
package app.lib.common.android.base.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.settings.Setting;

/**
 * Lets the user choose the time (HH:mm) of a time setting.
 */
public class SettingsTimeDialog extends SettingsListDialog {
    /**
     * @param position the index of the setting in the app's settings
     */
    public static SettingsTimeDialog newInstance(int position) {
        return withPosition(new SettingsTimeDialog(), position);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Setting setting = getSetting();
        final UserPreferences preferences = getUserPreferences();
        // The value must split into at least two numeric parts; otherwise the array index or
        // parseInt throws while the dialog is built. Example: "07:30" gives hour 7, minute 30.
        String[] time = setting.getValue(preferences).split(":");

        return new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Locale.ROOT keeps ASCII digits whatever the device language; hour 7 and minute 5
                // become "07:05".
                preferences.putString(setting.getId(), String.format(Locale.ROOT, "%02d:%02d", hour, minute));
                listener.onSettingChanged(setting);
            }
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true);
    }
}
