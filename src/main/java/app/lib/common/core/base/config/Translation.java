package app.lib.common.core.base.config;

import java.util.HashMap;
import java.util.Map;

/**
 * One interface text in each of its languages.
 */
public class Translation {
    private final Map<String, String> texts = new HashMap<>();

    void putText(String languageId, String text) {
        texts.put(languageId, text);
    }

    /**
     * @param languageId the language ID
     * @return the text in that language, or null if it has none
     */
    public String getText(String languageId) {
        return texts.get(languageId);
    }
}
