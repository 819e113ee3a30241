package app.lib.common.android.base.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Colours, images and sizes for the interface.
 */
public class UiUtils {
    /**
     * @param color a colour such as "#FF0000"
     * @param defaultColor the colour to use when it is unset or not valid
     * @return the colour
     */
    public static int parseColor(String color, int defaultColor) {
        try {
            return (color != null && !color.isEmpty()) ? Color.parseColor(color) : defaultColor;
        }
        catch (IllegalArgumentException ex) {
            return defaultColor;
        }
    }

    public static Drawable getColorDrawable(String color, int defaultColor) {
        return new ColorDrawable(parseColor(color, defaultColor));
    }

    /**
     * @param assets the app's assets
     * @param fileName the file name in the assets
     * @return the bitmap, or null if it cannot be read
     */
    public static Bitmap loadBitmap(AssetManager assets, String fileName) {
        try (InputStream stream = assets.open(fileName)) {
            return BitmapFactory.decodeStream(stream);
        }
        catch (IOException ex) {
            Log.e("UiUtils", "Cannot read " + fileName, ex);
            return null;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId).mutate());
        DrawableCompat.setTint(drawable, color);

        return drawable;
    }
}
