package app.resources.drawable;

import app.lib.common.android.base.services.ServiceManager;

/**
 * Runs the app's helpers when the app's state changes.
 */
public class HelperManager {
    private final ServiceManager serviceManager;

    public HelperManager(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /**
     * Stops the services that the app started.
     */
    public void onTrialExpired() {
        serviceManager.stop();
    }
}
