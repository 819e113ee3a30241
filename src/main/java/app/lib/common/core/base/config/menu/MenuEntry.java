/*
 * Wraps the properties of one drawer-menu item. The images list is parsed once, in the
 * constructor, and the type string is mapped onto MenuEntryType; the other getters read a single
 * key on each call.
 */
package app.lib.common.core.base.config.menu;

import app.lib.common.core.base.config.ConfigProperties;

/**
 * An entry of the drawer menu, read from the keys menu.&lt;n&gt;.*; its texts are the same in every language.
 */
public class MenuEntry {
    private final ConfigProperties properties;
    private final ImageSet images;

    public MenuEntry(ConfigProperties properties) {
        this.properties = properties;
        this.images = new ImageSet(properties.getString("images"));
    }

    public MenuEntryType getType() {
        String type = properties.getString("type");
        // An unset type means LINK; otherwise "app-rating" becomes APP_RATING, and a name that
        // matches no constant makes valueOf throw IllegalArgumentException.
        return type.isEmpty() ? MenuEntryType.LINK : MenuEntryType.valueOf(type.toUpperCase().replace('-', '_'));
    }

    public String getTitle(String languageId) {
        return properties.getString("title");
    }

    public String getLink(String languageId) {
        return properties.getString("link");
    }

    public String getFacebookId(String languageId) {
        return properties.getString("facebook-id");
    }

    public boolean hasImage() {
        return !images.isEmpty();
    }

    public ImageSet getImages() {
        return images;
    }
}
