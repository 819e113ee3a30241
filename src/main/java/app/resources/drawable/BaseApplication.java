package app.resources.drawable;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import app.lib.common.android.base.services.ServiceManager;
import app.lib.common.core.base.AppConfig;

/**
 * The application: holds the app's configuration and the state shared by its activities.
 */
public class BaseApplication extends Application {
    private static final String CONFIG_FILE = "app.properties";

    private boolean activityVisible = false;
    private boolean pendingRequest = false;
    private int pendingRequestCode = 0;
    private final UserInfo userInfo = new UserInfo();
    private final ServiceManager serviceManager = new ServiceManager();
    private final AccountController accountController = new AccountController();
    private AccessCodeStore accessCodeStore;
    private AppConfig appConfig;

    public void onActivityResumed() {
        activityVisible = true;
    }

    public void onActivityPaused() {
        activityVisible = false;
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Keeps a granted request to be handled when the activity is resumed.
     * @param requestCode the request code
     */
    public void setPendingRequest(int requestCode) {
        pendingRequest = true;
        pendingRequestCode = requestCode;
    }

    public boolean hasPendingRequest() {
        return pendingRequest;
    }

    public int getPendingRequestCode() {
        return pendingRequestCode;
    }

    public void clearPendingRequest() {
        pendingRequest = false;
    }

    /**
     * Finds one of the app's activities.
     * @param name the simple name of the activity class
     * @return the class, or null if the app has no such activity
     */
    public Class<?> getActivityClass(String name) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activity : info.activities) {
                if (activity.name.endsWith("." + name))
                    return Class.forName(activity.name);
            }
        }
        catch (PackageManager.NameNotFoundException | ClassNotFoundException ignored) {}

        return null;
    }

    public Class<?> getMainActivityClass() {
        return getActivityClass("MainActivity");
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public AccessCodeStore getAccessCodeStore() {
        if (accessCodeStore == null)
            accessCodeStore = new AccessCodeStore(this);

        return accessCodeStore;
    }

    public AccountController getAccountController() {
        return accountController;
    }

    /**
     * Gets the app configuration, read once from the assets.
     * @return the app configuration
     */
    public AppConfig getAppConfig() {
        if (appConfig == null)
            appConfig = new AppConfig(readConfig());

        return appConfig;
    }

    /**
     * Reads the app's properties file from the assets.
     * @return the properties
     */
    protected Properties readConfig() {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        catch (IOException ex) {
            throw new IllegalStateException("Cannot read " + CONFIG_FILE, ex);
        }

        return properties;
    }
}
