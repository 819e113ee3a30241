package app.resources.drawable;

import accountserver.AccountServer;
import app.mobile.client.common.core.account.AccountService;
import app.mobile.client.common.core.account.ErrorListener;
import app.mobile.client.common.core.account.SessionError;

/**
 * Signs the user in and out of their account on the sign-in server, and keeps the session.
 */
public class AccountController implements AccountService {
    private final AccountServer server = new AccountServer();

    /** The e-mail address of the signed-in account, or null. */
    private String signedInEmail;
    /** The full name of the signed-in account, or null. */
    private String displayName;
    private SessionError sessionError;

    public void signIn(String email, String password, ErrorListener listener) {
        try {
            // The display name is taken from the server's reply to the sign-in.
            onSignedIn(email, server.signIn(email, password));
        }
        catch (AccountServer.RefusedException ex) {
            onRefused(ex, listener);
        }
    }

    /**
     * Creates the account and signs in to it.
     */
    public void signUp(String email, String password, String fullName, ErrorListener listener) {
        try {
            server.signUp(email, password, fullName);
            // Sign-up signs in with the name given here, not one read back from the server.
            onSignedIn(email, fullName);
        }
        catch (AccountServer.RefusedException ex) {
            onRefused(ex, listener);
        }
    }

    /**
     * Changes the password of the signed-in account.
     */
    public void changePassword(String currentPassword, String newPassword, ErrorListener listener) {
        try {
            // Uses the signed-in e-mail; on success any earlier session error is cleared.
            server.changePassword(signedInEmail, currentPassword, newPassword);
            sessionError = null;
        }
        catch (AccountServer.RefusedException ex) {
            onRefused(ex, listener);
        }
    }

    public void sendPasswordReset(String email, ErrorListener listener) {
        try {
            server.sendPasswordReset(email);
        }
        catch (AccountServer.RefusedException ex) {
            onRefused(ex, listener);
        }
    }

    @Override
    public void signOut() {
        signedInEmail = null;
        displayName = null;
        sessionError = null;
    }

    @Override
    public boolean isSignedIn() {
        return signedInEmail != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the error of a refused request of the signed-in session, or null
     */
    @Override
    public SessionError getSessionError() {
        return sessionError;
    }

    /**
     * A new session starts with no error.
     */
    private void onSignedIn(String email, String fullName) {
        signedInEmail = email;
        displayName = fullName;
        sessionError = null;
    }

    private void onRefused(AccountServer.RefusedException ex, ErrorListener listener) {
        // A refusal is recorded as the session's error only while an account is signed in; with no
        // session it only reaches the listener.
        if (isSignedIn())
            sessionError = new SessionError(signedInEmail, ex.getStatusCode(), ex.getMessage());

        // The listener must not be null; it is told of every refusal.
        listener.onError(ex.getStatusCode(), ex.getMessage());
    }
}
