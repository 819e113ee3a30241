package org.sil.app.android.common.components;

import app.lib.common.core.base.config.settings.Setting;

/**
 * Notified when the user changes a setting.
 */
public interface SettingsListener {
    /**
     * Receives the setting whose value the user changed.
     */
    void onSettingChanged(Setting setting);
}
