package app.resources.drawable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.util.Validator;

/**
 * Loads the fonts in the assets' fonts folder, named fonts/&lt;font-family&gt;.ttf.
 */
public enum ResourceLoader {
    INSTANCE;

    private static final String FONTS = "fonts";

    private final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * @param config the app configuration
     * @param styleName the style selector
     * @param context the context
     * @return the typeface of the style's font-family, or null if it has none or it cannot be loaded
     */
    public Typeface getTypeface(AppConfig config, String styleName, Context context) {
        String family = config.getSession().getStyleProperty(styleName, "font-family");
        if (!Validator.isNotEmpty(family))
            return null;

        if (!typefaces.containsKey(family))
            typefaces.put(family, loadTypeface(context, family + ".ttf"));

        return typefaces.get(family);
    }

    /**
     * Loads every font in the assets.
     * @param activity the activity
     * @param config the app configuration
     * @return true if all were loaded
     */
    public boolean loadResources(Activity activity, AppConfig config) {
        try {
            for (String file : activity.getAssets().list(FONTS)) {
                Typeface typeface = loadTypeface(activity, file);
                if (typeface == null)
                    return false;
                typefaces.put(file.replaceFirst("\\.ttf$", ""), typeface);
            }
        }
        catch (IOException ex) {
            return false;
        }

        config.getSession().setResourcesLoaded(true);
        return true;
    }

    private Typeface loadTypeface(Context context, String file) {
        try {
            return Typeface.createFromAsset(context.getAssets(), FONTS + "/" + file);
        }
        catch (RuntimeException ex) {
            return null;
        }
    }
}
