package app.lib.common.core.base.config;

import java.util.Map;

/**
 * The devices listed in the access configuration as access-device.&lt;id&gt;=&lt;name&gt;.
 */
public class DeviceList {
    private final Map<String, String> names;

    public DeviceList(Map<String, String> names) {
        this.names = names;
    }

    /**
     * Finds a listed device.
     * @param id the device ID
     * @return the device, or null if it is not listed
     */
    public DeviceInfo findById(String id) {
        String name = names.get(id);
        return (name != null) ? new DeviceInfo(name) : null;
    }
}
