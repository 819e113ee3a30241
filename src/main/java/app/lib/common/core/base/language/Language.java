/*
 * Holds an interface language's ID, text direction and text size percent, all fixed in the
 * constructor and only read back through the getters.
 */
package app.lib.common.core.base.language;

/**
 * A language of the interface.
 */
public class Language {
    private final String id;
    private final TextDirection direction;
    private final int textSizePercent;

    public Language(String id, TextDirection direction, int textSizePercent) {
        this.id = id;
        this.direction = direction;
        this.textSizePercent = textSizePercent;
    }

    public String getId() {
        return id;
    }

    public TextDirection getDirection() {
        return direction;
    }

    public int getTextSizePercent() {
        return textSizePercent;
    }
}
