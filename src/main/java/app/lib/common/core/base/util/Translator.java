package app.lib.common.core.base.util;

import app.lib.common.core.base.AppSession;

/**
 * Gives the interface strings in the interface language.
 */
public enum Translator {
    INSTANCE;

    private AppSession session;

    /**
     * Sets the session whose texts and interface language are used.
     * @param session the app session
     */
    public void setSession(AppSession session) {
        this.session = session;
    }

    /**
     * @param id the string ID
     * @return the string in the interface language, or null if there is none
     */
    public String getString(String id) {
        return (session != null) ? session.getAccessConfig().getTranslations().getString(id) : null;
    }
}
