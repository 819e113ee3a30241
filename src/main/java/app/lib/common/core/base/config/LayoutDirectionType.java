package app.lib.common.core.base.config;

/**
 * Where the layout direction of the window comes from.
 */
public enum LayoutDirectionType {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    FROM_INTERFACE_LANGUAGE,
    FROM_TEXT
}
