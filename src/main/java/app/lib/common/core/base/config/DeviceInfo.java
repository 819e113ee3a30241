package app.lib.common.core.base.config;

/**
 * A device listed in the access configuration.
 */
public class DeviceInfo {
    private final String id;
    private final String name;

    public DeviceInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
