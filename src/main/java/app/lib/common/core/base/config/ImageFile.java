package app.lib.common.core.base.config;

/**
 * An image file in the app's assets, with its size in pixels.
 */
public class ImageFile {
    private final String filename;
    private final int width;
    private final int height;

    public ImageFile(String filename, int width, int height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }

    public String getFilename() {
        return filename;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
