package app.lib.common.core.base.util;

/**
 * Checks and formats strings.
 */
public class Validator {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Pads the text on the left with '0' up to the given length.
     * @param text the text
     * @param length the length
     * @return the padded text; the text itself if it is long enough
     */
    public static String padToLength(String text, int length) {
        StringBuilder result = new StringBuilder(text);
        while (result.length() < length)
            result.insert(0, '0');

        return result.toString();
    }

    /**
     * Splits the text into groups of the given size, joined by a space.
     * @param text the text
     * @param size the size of a group
     * @return the grouped text
     */
    public static String splitIntoGroups(String text, int size) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i += size) {
            if (i > 0)
                result.append(' ');
            result.append(text, i, Math.min(i + size, text.length()));
        }

        return result.toString();
    }
}
