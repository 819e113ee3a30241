/*
 * At construction, builds the parts of the configuration the running app needs: the interface
 * language, trial period, access settings with translations for that language, WebView fallback
 * levels and menu entries. It also holds changeable state that starts empty or false: the user's
 * preferences and flags for whether the trial message was shown and the resources loaded. Style
 * and layout-direction lookups read the properties on each call rather than at construction.
 */
package app.lib.common.core.base;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.core.base.config.AccessConfig;
import app.lib.common.core.base.config.ConfigProperties;
import app.lib.common.core.base.config.LayoutDirectionType;
import app.lib.common.core.base.config.Translations;
import app.lib.common.core.base.config.TrialPeriod;
import app.lib.common.core.base.config.menu.MenuEntry;
import app.lib.common.core.base.language.Language;
import app.lib.common.core.base.language.TextDirection;

/**
 * The state of the app while it runs, with the parts of its configuration.
 */
public class AppSession {
    private final ConfigProperties properties;
    private final TrialPeriod trialPeriod;
    private final AccessConfig accessConfig;
    private final Compatibility compatibility;
    private final UserPreferences userPreferences = new UserPreferences();
    private final List<MenuEntry> menuEntries = new ArrayList<>();
    private final Language interfaceLanguage;
    /**
     * Starts false and changes only through setTrialMessageShown.
     */
    private boolean trialMessageShown = false;
    /**
     * Starts false and changes only through setResourcesLoaded.
     */
    private boolean resourcesLoaded = false;

    public AppSession(ConfigProperties properties) {
        this.properties = properties;
        // Needs a non-null string; "rtl" in any case gives right-to-left, and any other value
        // gives left-to-right.
        String direction = properties.getString("interface-direction");
        // The text size defaults to 100 when unset.
        this.interfaceLanguage = new Language(properties.getString("interface-language"),
            direction.equalsIgnoreCase("rtl") ? TextDirection.RTL : TextDirection.LTR,
            properties.getInt("interface-text-size", 100));
        this.trialPeriod = new TrialPeriod(properties);
        // The translations are the "text." group for the interface language, so interfaceLanguage
        // must be set before this line.
        this.accessConfig = new AccessConfig(properties,
            new Translations(properties.getGroup("text."), interfaceLanguage.getId()));
        this.compatibility = new Compatibility(new WebViewFallback(properties.getString("webview-fallback")));
        // Each item under the "menu." prefix becomes one entry, in the order getItems gives.
        for (ConfigProperties item : properties.getItems("menu."))
            menuEntries.add(new MenuEntry(item));
    }

    public TrialPeriod getTrialPeriod() {
        return trialPeriod;
    }

    public boolean isTrialMessageShown() {
        return trialMessageShown;
    }

    public void setTrialMessageShown(boolean trialMessageShown) {
        this.trialMessageShown = trialMessageShown;
    }

    public AccessConfig getAccessConfig() {
        return accessConfig;
    }

    public boolean areResourcesLoaded() {
        return resourcesLoaded;
    }

    public void setResourcesLoaded(boolean resourcesLoaded) {
        this.resourcesLoaded = resourcesLoaded;
    }

    public Compatibility getCompatibility() {
        return compatibility;
    }

    /**
     * Gets a property of a style, given as style.&lt;selector&gt;=&lt;property&gt;: &lt;value&gt;; ...
     * @param selector the style selector, such as "ui.drawer"
     * @param property the property, such as "background-color"
     * @return the value, or null if it is unset
     */
    public String getStyleProperty(String selector, String property) {
        // Example: with style.ui.drawer set to "background-color: #FFF; color: #000", asking for
        // "color" splits on ';', then at the first ':' of each declaration, compares the trimmed
        // name and returns "#000". Any further ':' stays in the value.
        for (String declaration : properties.getString("style." + selector).split(";")) {
            String[] parts = declaration.split(":", 2);
            // The first matching declaration wins, and declarations without ':' are skipped.
            if (parts.length == 2 && parts[0].trim().equals(property))
                return parts[1].trim();
        }

        return null;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public List<MenuEntry> getMenuEntries() {
        return menuEntries;
    }

    public LayoutDirectionType getLayoutDirection() {
        String direction = properties.getString("layout-direction");
        // An empty value gives null; any other value must match a LayoutDirectionType constant
        // exactly, or valueOf throws.
        return direction.isEmpty() ? null : LayoutDirectionType.valueOf(direction);
    }

    public Language getInterfaceLanguage() {
        return interfaceLanguage;
    }

    public boolean isServicesEnabled() {
        // Off unless services-enabled is set.
        return properties.getBoolean("services-enabled", false);
    }
}
