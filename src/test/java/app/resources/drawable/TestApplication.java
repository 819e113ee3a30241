package app.resources.drawable;

import java.util.Properties;

/**
 * The application in the tests: AppConfig reads the shipped app.properties with the test's keys over it.
 */
public class TestApplication extends BaseApplication {
    /**
     * Static, so keys set before the application is created are still there when readConfig reads
     * them.
     */
    private static final Properties overrides = new Properties();

    /**
     * Sets the keys that the next started application reads over the shipped ones.
     * @param keysAndValues key, value, key, value, ...
     */
    public static void configure(String... keysAndValues) {
        overrides.clear();
        // Needs an even number of arguments, or the last key throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2)
            overrides.setProperty(keysAndValues[i], keysAndValues[i + 1]);
    }

    /** Each test starts from the shipped keys. */
    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared after super.onCreate, so the keys do not carry over to a later application.
        overrides.clear();
    }

    @Override
    protected Properties readConfig() {
        Properties properties = super.readConfig();
        // A test key replaces a shipped key of the same name.
        properties.putAll(overrides);
        return properties;
    }
}
