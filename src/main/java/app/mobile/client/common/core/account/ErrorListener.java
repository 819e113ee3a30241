package app.mobile.client.common.core.account;

/**
 * Notified when the account server refuses a request.
 */
public interface ErrorListener {
    /**
     * @param statusCode the server's status code
     * @param message the server's message
     */
    void onError(String statusCode, String message);
}
