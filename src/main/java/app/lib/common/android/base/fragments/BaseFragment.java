package app.lib.common.android.base.fragments;

import androidx.fragment.app.Fragment;

import app.lib.common.android.base.util.UiUtils;
import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.util.Translator;
import app.resources.drawable.BaseApplication;

/**
 * The base of the app's fragments.
 */
public class BaseFragment extends Fragment {
    /**
     * @return the ID of the screen that the fragment shows; 0 for none
     */
    public int getScreenId() {
        return 0;
    }

    protected AppConfig getAppConfig() {
        return ((BaseApplication) requireActivity().getApplication()).getAppConfig();
    }

    /**
     * @param key the string ID
     * @return the interface string, or null if there is none
     */
    protected String localize(String key) {
        return Translator.INSTANCE.getString(key);
    }

    /**
     * Gets a colour of the configured style.
     * @param selector the style selector
     * @param property the colour property
     * @param defaultColor the colour to use when it is unset
     * @return the colour
     */
    protected int getUiStyle(String selector, String property, int defaultColor) {
        return UiUtils.parseColor(getAppConfig().getSession().getStyleProperty(selector, property), defaultColor);
    }
}
