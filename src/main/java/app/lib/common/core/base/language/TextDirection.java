package app.lib.common.core.base.language;

/**
 * The direction of a language's text.
 */
public enum TextDirection {
    LTR,
    RTL;

    public boolean isRightToLeft() {
        return this == RTL;
    }
}
