package accountserver;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the account sign-in server, which cannot be reached here: it keeps the
 * accounts (password and full name) in memory, refuses unknown accounts, wrong passwords
 * and duplicate sign-ups, and logs the password reset e-mail that the server would send.
 */
public class AccountServer {
    /**
     * A request that the server refused.
     */
    public static class RefusedException extends Exception {
        private final String statusCode;

        RefusedException(String statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }

    /** The passwords by e-mail address. */
    private final Map<String, String> passwords = new HashMap<>();
    /** The full names by e-mail address. */
    private final Map<String, String> fullNames = new HashMap<>();

    public void signUp(String email, String password, String fullName) throws RefusedException {
        if (passwords.containsKey(email))
            throw new RefusedException("409", "An account already exists for " + email);

        passwords.put(email, password);
        fullNames.put(email, fullName);
    }

    /**
     * @return the account's full name
     */
    public String signIn(String email, String password) throws RefusedException {
        checkPassword(email, password);
        return fullNames.get(email);
    }

    public void changePassword(String email, String currentPassword, String newPassword) throws RefusedException {
        checkPassword(email, currentPassword);
        passwords.put(email, newPassword);
    }

    public void sendPasswordReset(String email) throws RefusedException {
        findPassword(email);
        Log.i("AccountServer", "Password reset e-mail sent to " + email);
    }

    private void checkPassword(String email, String password) throws RefusedException {
        if (!findPassword(email).equals(password))
            throw new RefusedException("401", "Wrong password");
    }

    private String findPassword(String email) throws RefusedException {
        String password = (email != null) ? passwords.get(email) : null;
        if (password == null)
            throw new RefusedException("404", "No account for " + email);

        return password;
    }
}
