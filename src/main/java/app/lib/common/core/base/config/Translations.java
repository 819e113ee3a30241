package app.lib.common.core.base.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The interface texts, read from the keys text.&lt;language&gt;.&lt;Key&gt;.
 */
public class Translations {
    private final Map<String, Translation> translations = new HashMap<>();
    private final String languageId;

    /**
     * @param texts the texts by "language.Key"
     * @param languageId the interface language used by getString()
     */
    public Translations(Map<String, String> texts, String languageId) {
        this.languageId = languageId;
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            String[] parts = entry.getKey().split("\\.", 2);
            if (parts.length < 2)
                continue;
            if (!translations.containsKey(parts[1]))
                translations.put(parts[1], new Translation());
            translations.get(parts[1]).putText(parts[0], entry.getValue());
        }
    }

    /**
     * @param key the text key
     * @return the translation, or null if there is none
     */
    public Translation get(String key) {
        return translations.get(key);
    }

    /**
     * @param key the text key
     * @return the text in the interface language, or null if there is none
     */
    public String getString(String key) {
        Translation translation = get(key);
        return (translation != null) ? translation.getText(languageId) : null;
    }
}
