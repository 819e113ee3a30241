package app.lib.common.core.base.config;

/**
 * How the app decides at start whether this device may use it.
 */
public enum AccessMode {
    ANY_DEVICE,
    CODE_REQUIRED,
    RESTRICTED_DEVICES,
    CALCULATOR,
    REGISTER
}
