package app.mobile.client.common.core.account;

import android.util.Log;

/**
 * A request of a signed-in session that the account server refused.
 */
public class SessionError {
    private final String emailAddress;
    private final String statusCode;
    private final String message;

    public SessionError(String emailAddress, String statusCode, String message) {
        this.emailAddress = emailAddress;
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Logs the error.
     */
    public void display() {
        Log.w("Account", "Session error " + statusCode + " for " + emailAddress + ": " + message);
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
