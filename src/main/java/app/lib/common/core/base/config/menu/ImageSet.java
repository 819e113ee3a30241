package app.lib.common.core.base.config.menu;

import java.util.ArrayList;
import java.util.List;

import app.lib.common.core.base.config.ImageFile;

/**
 * The sizes of one image, read from "file WxH, file WxH, ...".
 */
public class ImageSet {
    private final List<ImageFile> images = new ArrayList<>();

    public ImageSet(String images) {
        for (String image : images.split(",")) {
            String[] parts = image.trim().split("\\s+");
            if (parts[0].isEmpty())
                continue;

            String[] size = (parts.length > 1 ? parts[1] : "0x0").split("x");
            this.images.add(new ImageFile(parts[0], Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        }
    }

    public boolean isEmpty() {
        return images.isEmpty();
    }

    /**
     * Finds the smallest image that is at least the given size.
     * @param width the width in pixels
     * @param height the height in pixels
     * @return the image, or null if none is large enough
     */
    public ImageFile getBestFit(int width, int height) {
        ImageFile result = null;
        for (ImageFile image : images) {
            if (image.getWidth() >= width && image.getHeight() >= height &&
                (result == null || image.getWidth() * image.getHeight() < result.getWidth() * result.getHeight())) {
                result = image;
            }
        }

        return result;
    }

    /**
     * @return the first image
     */
    public ImageFile getDefault() {
        return images.get(0);
    }
}
