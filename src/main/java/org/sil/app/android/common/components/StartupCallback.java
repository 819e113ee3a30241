package org.sil.app.android.common.components;

/**
 * Notified with the result of the startup access checks.
 */
public interface StartupCallback {
    /**
     * @param granted whether this device may use the app now
     */
    void onAccessChecked(boolean granted);
}
