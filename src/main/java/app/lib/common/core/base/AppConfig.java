/*
 * Wraps the raw properties and builds the settings list and the session from them once, in the
 * constructor. Each item under the "setting." prefix becomes one Setting, in the order getItems
 * gives. getSettings returns that same list, whose indexes the settings dialogs use as positions.
 */
package app.lib.common.core.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.lib.common.core.base.config.ConfigProperties;
import app.lib.common.core.base.config.settings.Setting;

/**
 * The configuration of the app, read from its properties file.
 */
public class AppConfig {
    private final ConfigProperties properties;
    private final List<Setting> settings = new ArrayList<>();
    private final AppSession session;

    public AppConfig(Properties properties) {
        this.properties = new ConfigProperties(properties);
        for (ConfigProperties item : this.properties.getItems("setting."))
            settings.add(new Setting(item));
        // The session gets the same wrapped properties, so its lookups see the same values as this
        // class.
        this.session = new AppSession(this.properties);
    }

    public String getAppName() {
        return properties.getString("app-name");
    }

    public String getPackageId() {
        return properties.getString("app-package");
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public AppSession getSession() {
        return session;
    }
}
