package app.lib.common.core.base.config;

/**
 * The access settings: who may use the app, and how the access codes are made.
 */
public class AccessConfig {
    private final ConfigProperties properties;
    private final AccessMode accessMode;
    private final Translations translations;
    private final DeviceList devices;
    private String key;

    public AccessConfig(ConfigProperties properties, Translations translations) {
        this.properties = properties;
        this.translations = translations;
        String mode = properties.getString("access-mode");
        this.accessMode = mode.isEmpty() ? AccessMode.ANY_DEVICE : AccessMode.valueOf(mode);
        this.devices = new DeviceList(properties.getGroup("access-device."));
        this.key = properties.getString("access-key");
    }

    public AccessMode getAccessMode() {
        return accessMode;
    }

    /**
     * @return whether the phone state permission must be granted before the checks
     */
    public boolean isPermissionRequired() {
        return properties.getBoolean("access-permission-required", false);
    }

    public Translations getTranslations() {
        return translations;
    }

    public boolean hasKey() {
        return !key.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return all the app's properties
     */
    public ConfigProperties getProperties() {
        return properties;
    }

    public int getCodeLength() {
        return properties.getInt("access-code-length", 8);
    }

    public DeviceList getDevices() {
        return devices;
    }

    /**
     * @return the code that opens the app from the calculator, or an empty string
     */
    public String getCode() {
        return properties.getString("access-code");
    }
}
