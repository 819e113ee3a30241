package app.mobile.client.common.core.account;

/**
 * The user's session with their account.
 */
public interface AccountService {
    /**
     * Stays true until signOut; AccountController sets it on a sign-in or sign-up.
     */
    boolean isSignedIn();

    /**
     * @return the full name of the signed-in account, or null
     */
    String getDisplayName();

    /**
     * @return the error of a refused request of the signed-in session, or null
     */
    SessionError getSessionError();

    void signOut();
}
