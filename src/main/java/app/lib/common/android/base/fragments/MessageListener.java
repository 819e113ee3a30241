package app.lib.common.android.base.fragments;

import app.lib.common.core.base.config.DialogButton;

/**
 * Notified of what the user does with a message.
 */
public interface MessageListener {
    void onItemChecked(MessageFragment message, int screenId, boolean progressModal);

    void onButtonClicked(MessageFragment message, DialogButton action);
}
