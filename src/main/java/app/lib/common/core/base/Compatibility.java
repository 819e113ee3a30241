/*
 * Holds the WebView fallback levels that AppSession builds from the webview-fallback property and
 * returns them unchanged.
 */
package app.lib.common.core.base;

/**
 * The settings for older devices.
 */
public class Compatibility {
    private final WebViewFallback webViewFallback;

    public Compatibility(WebViewFallback webViewFallback) {
        this.webViewFallback = webViewFallback;
    }

    public WebViewFallback getWebViewFallback() {
        return webViewFallback;
    }
}
