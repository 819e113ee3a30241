package app.lib.common.core.base.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The properties read from the app's configuration file.
 */
public class ConfigProperties {
    private final Properties properties;

    public ConfigProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Gets the value of a key.
     * @param key the key
     * @return the trimmed value, or an empty string when the key is unset
     */
    public String getString(String key) {
        return properties.getProperty(key, "").trim();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key));
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Gets the keys that start with the given prefix.
     * @param prefix the prefix, such as "style."
     * @return the values by the rest of their keys
     */
    public SortedMap<String, String> getGroup(String prefix) {
        SortedMap<String, String> result = new TreeMap<>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix))
                result.put(key.substring(prefix.length()), getString(key));
        }

        return result;
    }

    /**
     * Gets the numbered items of a prefix, such as "menu.1.title", in the order of their numbers.
     * @param prefix the prefix, such as "menu."
     * @return the properties of each item, keyed by the rest of their keys
     */
    public List<ConfigProperties> getItems(String prefix) {
        SortedMap<Integer, Properties> items = new TreeMap<>();
        for (Map.Entry<String, String> entry : getGroup(prefix).entrySet()) {
            String[] parts = entry.getKey().split("\\.", 2);
            try {
                Integer number = Integer.valueOf(parts[0]);
                if (!items.containsKey(number))
                    items.put(number, new Properties());
                if (parts.length == 2)
                    items.get(number).setProperty(parts[1], entry.getValue());
            }
            catch (NumberFormatException ignored) {}
        }

        List<ConfigProperties> result = new ArrayList<>();
        for (Properties item : items.values())
            result.add(new ConfigProperties(item));

        return result;
    }
}
