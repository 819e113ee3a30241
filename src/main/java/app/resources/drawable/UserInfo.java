package app.resources.drawable;

/**
 * What the app knows of its user and device.
 */
public class UserInfo {
    private String deviceName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
