package app.lib.common.core.base;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK levels on which the resources are loaded with the compatibility fallback.
 */
public class WebViewFallback {
    private final Set<Integer> sdkLevels = new HashSet<>();

    /**
     * @param sdkLevels the SDK levels, separated by commas
     */
    public WebViewFallback(String sdkLevels) {
        for (String level : sdkLevels.split(",")) {
            if (!level.trim().isEmpty())
                this.sdkLevels.add(Integer.parseInt(level.trim()));
        }
    }

    public boolean appliesTo(int sdk) {
        return sdkLevels.contains(sdk);
    }
}
