package app.lib.common.core.base.config;

/**
 * A device listed in the access configuration.
 */
public class DeviceInfo {
    private final String name;

    public DeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
