package app.lib.common.android.base.callbacks.activity;

/**
 * The requests that the fragments make of their activity.
 */
public interface ActivityListener {
    /**
     * Closes the app.
     */
    void onExitRequested();

    /**
     * Opens a users screen.
     * @param screenId 1 for the add-user screen, 2 for the users list
     */
    void onUsersAction(int screenId);
}
