/*
 * Keeps values as strings in an in-memory map for the session, turning ints into text when they
 * are stored and text into booleans when they are read; nothing here saves them.
 */
package app.lib.common.core.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's choices for the session, the values of the settings among them.
 */
public class UserPreferences {
    private final Map<String, String> values = new HashMap<>();

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        // A null stored through putString reads as missing and returns the default.
        return (value != null) ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.get(key);
        // Only "true", in any case, reads as true; any other stored text reads as false, not as
        // the default.
        return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, Integer.toString(value));
    }

    public void remove(String key) {
        values.remove(key);
    }
}
