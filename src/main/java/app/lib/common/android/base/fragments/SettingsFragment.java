/*
 * Builds one two-line row per configured setting, with the title on top and the current value
 * below, and a tap opens the activity's time or list dialog. Rows are added in the order of
 * getSettings(), which is how updateSetting finds a setting's row by its list index.
 */
package app.lib.common.android.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.settings.Setting;
import app.resources.drawable.BaseActivity;
import app.resources.drawable.R;

/**
 * Lists the app's settings with their values; a tap opens the setting's dialog.
 */
public class SettingsFragment extends BaseFragment {
    private LinearLayout settingsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        settingsList = view.findViewById(R.id.listSettings);

        for (final Setting setting : getAppConfig().getSettings()) {
            // The row is inflated against the list only for its layout parameters; addView
            // attaches it below.
            View row = inflater.inflate(android.R.layout.simple_list_item_2, settingsList, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(setting.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) requireActivity();
                    if (Setting.TYPE_TIME.equals(setting.getType()))
                        activity.showSettingsTime(setting, activity);
                    else
                        activity.showSettingsList(setting, activity);
                }
            });
            settingsList.addView(row);
            // Runs after addView because updateSetting looks the row up by index, so the row must
            // already be at that position.
            updateSetting(setting);
        }

        return view;
    }

    /**
     * Shows the current value of the setting.
     * @param setting the setting
     */
    public void updateSetting(Setting setting) {
        List<Setting> settings = getAppConfig().getSettings();
        UserPreferences preferences = getAppConfig().getSession().getUserPreferences();
        // indexOf compares with equals, which Setting does not override, so the argument must be
        // the same instance held in getSettings(). onCreateView must already have run so that
        // settingsList is set.
        View row = settingsList.getChildAt(settings.indexOf(setting));
        ((TextView) row.findViewById(android.R.id.text2)).setText(setting.getValue(preferences));
    }
}
