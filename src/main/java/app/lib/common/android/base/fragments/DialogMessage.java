/*
 * Holds a dialog's title, text, button set and listener; MessageFragment builds the dialog from it
 * and keeps a serialized copy in its arguments.
 */
package app.lib.common.android.base.fragments;

import java.io.Serializable;
import java.util.EnumSet;

import app.lib.common.core.base.config.DialogButton;
import app.lib.common.core.base.util.Validator;

/**
 * A message to show in a dialog, with its buttons.
 */
public class DialogMessage implements Serializable {
    private final String title;
    private final String text;
    /**
     * Starts empty, so a message shows no buttons until setButtons adds some, such as
     * DialogButton.OK.
     */
    private EnumSet<DialogButton> buttons = EnumSet.noneOf(DialogButton.class);
    /**
     * Transient, so a copy rebuilt from serialized form has a null listener and its button clicks
     * reach no one.
     */
    private transient MessageListener listener;

    public DialogMessage(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean hasTitle() {
        return Validator.isNotEmpty(title);
    }

    /**
     * @return true if the message has text to log
     */
    public boolean shouldLog() {
        return Validator.isNotEmpty(text);
    }

    public EnumSet<DialogButton> getButtons() {
        return buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
