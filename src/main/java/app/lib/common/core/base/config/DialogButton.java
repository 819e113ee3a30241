package app.lib.common.core.base.config;

/**
 * The buttons that a message dialog can show.
 */
public enum DialogButton {
    OK
}
