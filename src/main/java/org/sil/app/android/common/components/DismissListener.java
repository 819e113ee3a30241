package org.sil.app.android.common.components;

/**
 * Notified when a message is dismissed.
 */
public interface DismissListener {
    void onDismiss();
}
