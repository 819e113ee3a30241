package app.lib.common.core.base.config.settings;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.core.base.UserPreferences;
import app.lib.common.core.base.config.ConfigProperties;

/**
 * A setting that the user can change, read from the keys setting.&lt;n&gt;.*.
 */
public class Setting {
    public static final String TYPE_TIME = "time";

    private final ConfigProperties properties;
    private final List<String> values = new ArrayList<>();

    public Setting(ConfigProperties properties) {
        this.properties = properties;
        for (String value : properties.getString("values").split(",")) {
            if (!value.trim().isEmpty())
                values.add(value.trim());
        }
    }

    public String getId() {
        return properties.getString("id");
    }

    /**
     * @return "list" or TYPE_TIME
     */
    public String getType() {
        return properties.getString("type");
    }

    public String getTitle() {
        return properties.getString("title");
    }

    /**
     * @return the values to choose from; for a time setting, its default time (HH:mm)
     */
    public List<String> getValues() {
        return values;
    }

    /**
     * @param preferences the user's preferences
     * @return the user's value, or else the first of the values
     */
    public String getValue(UserPreferences preferences) {
        return preferences.getString(getId(), values.isEmpty() ? "" : values.get(0));
    }
}
