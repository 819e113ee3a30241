/*
 * Shared base for the account screens. When attached, it captures the host activity as the
 * AccountPageListener and exposes the account controller taken from the account host. It also
 * gives subclasses helpers for button styling, reading text fields and requesting password-reset
 * mail. Subclasses call these helpers from their click handlers.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.google.android.material.textfield.TextInputEditText;

import app.mobile.client.common.core.account.ErrorListener;
import app.mobile.client.common.core.account.SessionError;
import app.lib.common.core.base.util.Validator;
import app.resources.drawable.AccountController;
import app.mobile.client.host.main.pages.BaseFragment;

public abstract class BaseAccountFragment extends BaseFragment {
    /**
     * Set in onAttach; stays null when the fragment is attached to a context that is not an
     * Activity.
     */
    private AccountPageListener listener;

    /**
     * Callbacks through which the account screens ask the host to move to another screen.
     */
    public interface AccountPageListener {
        void onSignInRequested();
        void onSignUpRequested();
        void onChangePasswordRequested();
    }

    protected void styleShareButton(Button button) {
        // Both colours come from the "ui.share.button" style, with white background and black text
        // passed as the defaults.
        int backgroundColor = getUiStyle("ui.share.button", "background-color", Color.WHITE);
        Drawable background = button.getBackground();
        // SRC_ATOP paints the colour only where the background drawable is opaque, keeping the
        // button's shape.
        background.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_ATOP));
        int textColor = getUiStyle("ui.share.button", "color", Color.BLACK);
        button.setTextColor(textColor);
    }

    protected AccountController getAccountController() {
        return getAccountHost().getAccountController();
    }

    protected String getText(TextInputEditText control) {
        Editable editor = control.getText();
        // A null Editable becomes an empty string, so callers can use equals and isNotEmpty
        // without a null check.
        return (editor != null) ? editor.toString() : "";
    }

    protected String getEmail() {
        // The address comes only from the current SessionError; when there is no error, an empty
        // string is returned.
        SessionError error = getAccountController().getSessionError();
        if (error != null) {
            // The e-mail address of the session whose request was refused
            return error.getEmailAddress();
        }

        return "";
    }

    protected void sendPasswordReset(final String email) {
        // When the address fails Validator.isNotEmpty, nothing is sent and nothing is reported; a
        // failure from the controller is only logged at info level.
        if (Validator.isNotEmpty(email)) {
            ErrorListener errorListener = new ErrorListener() {
                @Override
                public void onError(String statusCode, String message) {
                    Log.i("Account", "Send Password Reset Email failed: " + message);
                }
            };
            getAccountController().sendPasswordReset(email, errorListener);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            try {
                // A failed cast is rethrown with a message that names the context, so a host that
                // lacks the interface fails at attach time rather than at the first click.
                this.listener =(AccountPageListener) context;
            } catch (ClassCastException e){
                throw new ClassCastException(context.toString() + " must implement AccountPageListener");
            }
        }
    }

    public AccountPageListener getListener() {
        return this.listener;
    }
}
