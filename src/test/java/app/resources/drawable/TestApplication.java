package app.resources.drawable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import app.lib.common.core.base.AppConfig;

/**
 * The application in the tests: AppConfig reads the shipped app.properties with the test's keys over it.
 */
public class TestApplication extends BaseApplication {
    private static final Properties overrides = new Properties();
    private AppConfig config;

    /**
     * Sets the keys that the next started application reads over the shipped ones.
     * @param keysAndValues key, value, key, value, ...
     */
    public static void configure(String... keysAndValues) {
        overrides.clear();
        for (int i = 0; i < keysAndValues.length; i += 2)
            overrides.setProperty(keysAndValues[i], keysAndValues[i + 1]);
    }

    /** Each test starts from the shipped keys. */
    @Override
    public void onCreate() {
        super.onCreate();
        overrides.clear();
    }

    @Override
    public AppConfig getAppConfig() {
        if (config == null) {
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(getAssets().open("app.properties"), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            properties.putAll(overrides);
            config = new AppConfig(properties);
        }

        return config;
    }
}
