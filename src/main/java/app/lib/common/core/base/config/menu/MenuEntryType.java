package app.lib.common.core.base.config.menu;

/**
 * What a menu entry opens.
 */
public enum MenuEntryType {
    LINK,
    APP_RATING,
    FACEBOOK
}
