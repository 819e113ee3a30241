package app.resources.drawable;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.lib.common.android.base.callbacks.activity.ActivityListener;
import app.lib.common.android.base.fragments.AccessCodeDialog;
import app.lib.common.android.base.fragments.BaseFragment;
import app.lib.common.android.base.fragments.CalculatorFragment;
import app.lib.common.android.base.fragments.DialogMessage;
import app.lib.common.android.base.fragments.MessageFragment;
import app.lib.common.android.base.fragments.MessageListener;
import app.lib.common.android.base.fragments.PinEntryFragment;
import app.lib.common.android.base.fragments.SettingsFragment;
import app.lib.common.android.base.fragments.SettingsListDialog;
import app.lib.common.android.base.fragments.SettingsTimeDialog;
import app.lib.common.android.base.fragments.ShareFragment;
import app.lib.common.android.base.fragments.UserDetailsFragment;
import app.lib.common.android.base.fragments.UsersListFragment;
import app.account.ui.AccountHomeFragment;
import app.account.ui.BaseAccountFragment;
import app.account.ui.ChangePasswordFragment;
import app.account.ui.SignInFragment;
import app.account.ui.SignUpFragment;
import app.lib.common.android.base.services.ServiceManager;
import app.lib.common.android.base.util.CodeEncoder;
import app.lib.common.android.base.util.UiUtils;

import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.AppSession;
import app.lib.common.core.base.config.AccessConfig;
import app.lib.common.core.base.config.AccessMode;
import app.lib.common.core.base.config.DeviceInfo;
import app.lib.common.core.base.config.DialogButton;
import app.lib.common.core.base.config.ImageFile;
import app.lib.common.core.base.config.LayoutDirectionType;
import app.lib.common.core.base.config.TrialPeriod;
import app.lib.common.core.base.config.menu.MenuEntry;
import app.lib.common.core.base.config.settings.Setting;
import app.lib.common.core.base.language.Language;
import app.lib.common.core.base.util.Translator;
import app.lib.common.core.base.util.Validator;

import org.sil.app.android.common.components.CustomTypefaceSpan;
import org.sil.app.android.common.components.DismissListener;
import org.sil.app.android.common.components.LoadingDialog;
import org.sil.app.android.common.components.SettingsListener;
import org.sil.app.android.common.components.StartupCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

/**
 * This activity provides methods common to the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity implements
    SettingsListener,
    ActivityListener,
    PinEntryFragment.Listener,
    CalculatorFragment.Listener,
    BaseAccountFragment.AccountPageListener
{
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /** Configuration settings for the app. */
    private AppConfig appConfig = null;

    /** Set by ensureAppReady() when the app's resources are available. */
    private boolean resourcesReady = false;

    /** Whether the action bar is being shown at the top of the screen. */
    private boolean actionBarShown = true;

    /** Counter used to build the back stack transaction tags. */
    private int transactionCounter = 0;

    /** The ID of the screen that is currently being shown. */
    private int currentScreen = 0;

    /** Whether or not the content view layout has been set. */
    private boolean contentViewInflated = false;

    /** The loading dialog. */
    private LoadingDialog loadingDialog;

    /** Callback notified with the result of the startup access checks. */
    private StartupCallback startupCallback;

    protected static final int REQUEST_ACTION_ACCESS = 200;
    protected static final int REQUEST_ACTION_SHARE = 203;

    protected static final int SCREEN_ADD_USER = 22;
    protected static final int SCREEN_CALCULATOR = 5;
    protected static final int SCREEN_REGISTER = 24;
    protected static final int SCREEN_SHARE = 4;

    protected static final String PREF_ACCESS_CODE = "access-code";
    protected static final String PREF_START_DATE = "start-date";
    protected static final String PREF_REGISTERED_USER_ID = "registered-user-id";


    @Override
    public void onExitRequested() {
        finish();
    }

    @Override
    public void onPinEntryAccepted(int requestId) {
        onPinAccepted(requestId);
    }

    @Override
    public void onSettingChanged(Setting setting) {
        // The settings list dialog is closed before the setting is applied. A language change
        // triggers onScreenChanged only while the settings fragment is present.
        clearSettingsList();

        SettingsFragment frag = getSettingsFragment();
        if (frag != null) {
            frag.updateSetting(setting);

            String settingId = setting.getId();
            if (settingId != null && settingId.equals("interface-language")) {
                onScreenChanged();
            }
        }
    }

    @Override
    public void onSignInRequested() {
        showSignInScreen();
    }

    @Override
    public void onUsersAction(int screenId) {
        // IDs other than 1 and 2 are ignored.
        switch (screenId)
        {
            case 1:
                showAddUserScreen();
                break;
            case 2:
                showUsersList();
                break;
        }
    }

    @Override
    public void onSignUpRequested() {
        showSignUpScreen();
    }

    @Override
    public void onChangePasswordRequested() {
        showChangePasswordScreen();
    }

    @Override
    public void onPinEntryCancelled() {
        onPinCancelled();
    }

    /**
     * Called from onPinEntryCancelled(); does nothing by default.
     */
    protected void onPinCancelled() {
        // Nothing implemented
    }

    /**
     * Called from onPinEntryAccepted(); does nothing by default.
     * @param requestId the ID of the PIN request
     */
    protected void onPinAccepted(int requestId) {
        // Nothing implemented
    }

    /**
     * Called from onPinEntryRejected(); does nothing by default.
     * @param requestId the ID of the PIN request
     */
    protected void onPinRejected(int requestId) {
        // Nothing implemented
    }


    @Override
    protected void onPause()
    {
        super.onPause();

        // The visibility tracked here decides whether messages are shown and whether permission
        // results are handled at once or deferred.
        getAppContext().onActivityPaused();
    }

    /**
     * Handles a request result that arrived while the activity was not visible.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        BaseApplication app = getAppContext();
        app.onActivityResumed();

        if (app.hasPendingRequest())
        {
            // The pending request is cleared before it is handled. A new pending request set while
            // handling, for example by rerunning the access checks, is therefore not wiped out.
            int pendingActionId = app.getPendingRequestCode();
            app.clearPendingRequest();
            handleRequestResult(pendingActionId);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestID, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // Only act when the first permission was granted.
        boolean isGranted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        // Denials and empty results are ignored. Only the first permission in the array decides.
        if (isGranted)
        {
            // Results that arrive while the activity is hidden are stored on the application and
            // replayed by onResume.
            if (getAppContext().isActivityVisible())
            {
                handleRequestResult(requestID);
            }
            else
            {
                // Handled later, when the activity is resumed.
                getAppContext().setPendingRequest(requestID);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    /**
     * Checks whether the trial period has expired for the application.
     */
    @SuppressLint("SimpleDateFormat")
    protected void checkTrialExpiry() {
        AppSession appSession = getAppSession();
        TrialPeriod trial = ((appSession != null) ? appSession.getTrialPeriod() : null);

        if (trial == null || !trial.isEnabled())
            return;

        // Both dates get the same hour field reset, so they compare on the same footing. If the
        // saved date fails to parse, today is used as the start and the bad value is not
        // overwritten. The trial then restarts from each day it is checked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR, 0);

        SharedPreferences prefs = getPreferences();
        String installDate = prefs.getString(PREF_START_DATE, "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        if (Validator.isNotEmpty(installDate)) {
            try {
                startDate.setTime(format.parse(installDate));
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else {
            // Save the install date as the current date.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_START_DATE, format.format(startDate.getTime()));
            editor.apply();
        }

        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR, 0);

        if (!trial.hasExpired(startDate, currentDate)) {
            // OK to continue using the app
            return;
        }

        // getHelperManager() returns null here, so a subclass must supply one before a trial can
        // expire.
        getHelperManager().onTrialExpired();

        DismissListener dismissListener = new DismissListener() {
            @Override
            public void onDismiss() {
                if (getAppSession().getTrialPeriod().isExitOnExpiry())
                    finish();
            }
        };

        // The expiry message is shown once per session. Later calls exit straight away when exit
        // on expiry is set, and otherwise do nothing.
        if (!appSession.isTrialMessageShown()) {
            appSession.setTrialMessageShown(true);
            showMessageDialog("", trial.getMessage(), dismissListener, false);
        } else {
            if (trial.isExitOnExpiry())
                finish();
        }
    }

    /**
     * Hide the action bar.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setActionBarShown(false);
    }

    /**
     * Runs the access checks for the app and reports the result to the given callback.
     */
    protected void runStartupChecks(StartupCallback callback) {
        AppSession appSession = getAppSession();
        // Kept so handleRequestResult can run the checks again with the same callback once the
        // access permission is granted.
        startupCallback = callback;

        if (appSession != null)
        {
            AccessConfig config = appSession.getAccessConfig();
            AccessMode mode = config.getAccessMode();
            AccessCodeStore store = getAccessCodeStore();
            PermissionHelper permHelper = newPermissionHelper();
            boolean isGranted = false;

            // Short-circuits in this order: when the config needs no permission or the store needs
            // none, hasPermission is never called. In the else branch the permission is requested
            // only after the explanation dialog is dismissed, and the callback is not called.
            if (!config.isPermissionRequired() || !store.isPermissionNeeded() || store.hasPermission(permHelper))
            {
                // The callback receives false whenever a screen or dialog is shown instead, i.e.
                // the calculator, registration, access code entry, fatal error or access denied.
                // Access then continues later through onMainScreenShown, not through the callback.
                switch (mode) {
                    case ANY_DEVICE:
                        isGranted = true;
                        break;
                    case CODE_REQUIRED:
                        // A device listed in the configured devices is let in without any code.
                        // Other devices need a saved code that still validates, and otherwise they
                        // are asked for one.
                        isGranted = isCodeRequired();

                        if (!isGranted) {
                            if (!store.hasDeviceIds()) {
                                showFatalError("Device ID not found");
                                break;
                            }

                            // Check the code entered last time
                            String code = getSavedAccessCode();
                            if (!isValidAccessCode(code)) {
                                showAccessCodeInput();
                                break;
                            }

                            isGranted = true;
                        }
                        break;
                    case RESTRICTED_DEVICES:
                        isGranted = checkRestrictedDevice(config);
                        if (!isGranted)
                            showAccessDenied();
                        break;
                    case CALCULATOR:
                        showCalculatorScreen();
                        break;
                    case REGISTER:
                        // Check if the user is already registered
                        isGranted = isUserRegistered();
                        if (!isGranted)
                            showRegisterScreen();
                        break;
                }

                if (callback != null)
                    callback.onAccessChecked(isGranted);
            }
            else
            {
                DismissListener listener = new DismissListener() {
                    @Override
                    public void onDismiss() {
                        getAccessCodeStore().requestPermission(newPermissionHelper());
                    }
                };

                String message = config.getTranslations().getString("Access_Explain_Permission");
                showMessageDialog(getAppConfig().getAppName(), message, listener, false);
            }
        }
    }

    /**
     * Shows an error message and closes the activity when it is dismissed.
     * @param message the message to display
     */
    private void showFatalError(String message) {
        DismissListener listener = new DismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        };

        showMessageDialog(getAppConfig().getAppName(), message, listener, false);
    }

    /**
     * Tells the user that this device is not allowed to use the app.
     */
    private void showAccessDenied() {
        // replaceAll treats the pattern as a regular expression. The placeholder contains no
        // special characters, so it matches literally.
        showFatalError(getAccessConfig().getTranslations().get("Access_Permission_Denied")
            .getText(getInterfaceLanguage().getId()).replaceAll("%device-id%", getDefaultAccessCode()));
    }

    /**
     * Hides the navigation bar (immersive mode).
     */
    @SuppressLint("NewApi")
    public void enableImmersiveMode()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // The flags are ORed into the current visibility, so other flags set on the decor view
            // are kept. Disabling clears only these two.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            setLowProfileUi();
        }
    }

    /**
     * Shows the navigation bar again.
     */
    @SuppressLint("NewApi")
    public void disableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                & ~View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            clearLowProfileUi();
        }
    }

    /**
     * Close the drawer.
     */
    protected void closeDrawer() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Enable the full screen mode.
     */
    @SuppressLint("NewApi")
    public void enableFullscreen() {
        // Does nothing below API 16. isWindowNotFullscreen reports true there to match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_FORCE_NOT_FULLSCREEN is cleared, because it would otherwise keep the status bar
        // visible. disableFullscreen sets it again.
        w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Disable the full screen mode.
     */
    @SuppressLint("NewApi")
    public void disableFullscreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected boolean ensureAppReady() {
        if (appConfig != null)
        {
            AppSession appSession = getAppSession();
            if (appSession != null) {
                boolean resourcesLoaded = appSession.areResourcesLoaded();
                resourcesReady = resourcesLoaded;

                // Returns false only when the fallback load was needed and failed. With no config,
                // no session, resources already loaded, or no fallback needed, it returns true.
                // resourcesReady is not touched when appConfig is null.
                if (!resourcesLoaded && needsCompatibilityFallback()) {

                    resourcesReady = getFontLoader().loadResources(this, appConfig);
                    if (!resourcesReady) {
                        reportWebViewLoadFailure();
                    }

                    return resourcesReady;
                }
            }
        }

        return true;
    }

    /**
     * Shows an error on Android 4.2 and 4.3 if the app could not be loaded.
     */
    @SuppressLint("NewApi")
    private void reportWebViewLoadFailure() {
        String abi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SUPPORTED_ABIS exists from API 21; CPU_ABI is used before that.
            abi = Build.SUPPORTED_ABIS[0];
        } else {
            abi = Build.CPU_ABI;
        }

        // The error is shown only on API 17 and 18. The primary ABI picks the message: any ABI
        // containing "x86" gets the Intel text.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 ||
            Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String  errorMessage = (abi.contains("x86") ?
                getLocalizedString("Grandroid_Load_Fail_42_43_Intel") :
                getLocalizedString("Grandroid_Load_Fail_42_43_Other"));

            showError("", errorMessage);
        }
    }

    /**
     * Determines whether this device requires the compatibility fallback method
     * to be used for loading the resources.
     * @return true if the fallback method is required
     */
    private boolean needsCompatibilityFallback() {
        AppSession appSession = getAppSession();
        if (appSession != null) {
            // The configured fallback is overridden to false on API 21 and above, and on builds
            // whose brand and manufacturer are both exactly "chromium". The comparison is
            // case-sensitive, and null values count as empty.
            boolean result = appSession.getCompatibility().getWebViewFallback().appliesTo(Build.VERSION.SDK_INT);

            // Never needed on Android 5 or newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                result = false;

            // Not used when both the brand and the manufacturer are "chromium".
            String manufacturer = (Validator.isNotEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER : "");
            String brand = (Validator.isNotEmpty(Build.BRAND) ? Build.BRAND : "");
            if (brand.equals("chromium") && manufacturer.equals("chromium"))
                result = false;

            return result;
        }

        return false;
    }

    /**
     * Applies the layout direction to the window.
     */
    protected void applyLayoutDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = resolveLayoutDirection();
            getWindow().getDecorView().setLayoutDirection(layoutDirection);

            // The back arrow points the other way in RTL, so the indicator is refreshed whenever
            // the direction is applied.
            updateDrawerIndicator();
        }
    }

    /**
     * Initializes the app drawer.
     * @param drawerId the layout ID of the drawer view
     * @param navigationId the layout ID of the navigation view
     */
    protected void initDrawer(int drawerId, int navigationId) {
        // Needs getContentLayout() to return the inflated layout; it returns null here. The views
        // are looked up in that layout, not in the activity.
        drawerLayout = getContentLayout().findViewById(drawerId);
        navigationView = getContentLayout().findViewById(navigationId);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
            R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Set a custom icon for the drawer.
        Drawable d = getTintedDrawable(R.drawable.ic_arrow_back_black_24dp, Color.WHITE);
        drawerToggle.setHomeAsUpIndicator(d);

        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Applies the configured status bar color.
     */
    protected void applyStatusBarColor() {
        AppSession appSession = getAppSession();
        if (appSession != null) {
            String backgroundColor = appSession.getStyleProperty("ui.bar.status", "background-color");
            if (Validator.isNotEmpty(backgroundColor)) {
                Drawable d = UiUtils.getColorDrawable(backgroundColor, Color.BLACK);
                // drawerLayout is used without a null check, so initDrawer must run before this.
                drawerLayout.setStatusBarBackground(d);
            }
        }
    }

    /**
     * Applies a drawable that will show the forward arrow if the interface is
     * using RTL or the back arrow if the interface is LTR.
     */
    protected void updateDrawerIndicator() {
        if (drawerToggle != null) {
            int drawableId;
            if (isRightToLeft()) {
                // Right to Left layout
                drawableId = R.drawable.ic_arrow_forward_black_24dp;
            } else {
                // Left to Right layout
                drawableId = R.drawable.ic_arrow_back_black_24dp;
            }

            Drawable d = getTintedDrawable(drawableId, Color.WHITE);
            drawerToggle.setHomeAsUpIndicator(d);
        }
    }

    /**
     * Shows the given message, replacing any message already shown.
     * @param message the message to be shown
     */
    public void showMessage(DialogMessage message) {
        final BaseApplication appContext = getAppContext();

        // A message arriving while the activity is not visible is dropped, not queued.
        if (!appContext.isActivityVisible())
            return;

        if (message.shouldLog()) {
            String messageText = message.getText();

            if (message.hasTitle()) {
                String messageTitle = message.getTitle();
                messageText = messageTitle + ": " + messageText;
            }

            Log.i("Message", messageText);
        }

        MessageFragment messageFragment = getMessageFragment();

        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragMgr.beginTransaction();
        // The old message is removed in the same transaction that shows the new one, so at most
        // one "Fragment-Message" exists.
        if (messageFragment != null) {
            // Remove the previous message before creating the new one
            transaction.remove(messageFragment);
        }

        MessageFragment dialog = MessageFragment.newInstance(message);
        dialog.show(transaction, "Fragment-Message");
    }

    /**
     * Displays the given message.
     * @param message the message to be displayed
     */
    public void displayMessage(DialogMessage message) {
        showMessage(message);
    }

    /**
     * Dismisses the message fragment, if one is shown.
     */
    public void dismissMessage() {
        if (!isActivityDestroyed()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Runs pending transactions first, so a message shown just before this call can be
            // found by its tag. dismissAllowingStateLoss also works after the state has been
            // saved.
            fragmentManager.executePendingTransactions();

            MessageFragment dialog = getMessageFragment();
            if (dialog != null)
                dialog.dismissAllowingStateLoss();
        }
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17. Older versions fall back to isFinishing, which is
        // also true before onDestroy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : isFinishing();
    }

    /**
     * Sets the content view, once.
     */
    protected void ensureContentView() {
        if (!contentViewInflated) {
            // Inflated at most once per activity instance, because setContentView would otherwise
            // replace the existing views.
            setContentView(getContentLayout());

            contentViewInflated = true;
        }
    }

    /**
     * Called after a calculator or registration screen has been added.
     * Does nothing by default.
     */
    protected void onContentReady() {
        // Nothing implemented
    }

    /**
     * This updates the visible message fragment with the given progress value.
     * @param progress the current progress
     */
    public void updateMessageFragment(int progress) {
        MessageFragment dialog = getMessageFragment();
        if (dialog != null)
            dialog.setProgress(progress);
    }

    /**
     * This displays a message.
     * @param message the message to display
     */
    public void showMessageText(String message) {
        showMessageDialog("", message, null, false);
    }

    /**
     * This displays an informational message.
     * @param title the title of the message
     * @param message the message to display
     */
    public void showInfo(String title, String message) {
        showMessageDialog(title, message, null, true);
    }

    /**
     * This displays an error message.
     * @param title the title of the message
     * @param message the message string
     */
    public void showError(String title, String message) {
        showMessageDialog(title, message, null, false);
    }

    /**
     * This displays a message dialog with an OK button.
     * @param title the title of the message
     * @param message the message string
     * @param dismissListener the listener to be notified when a button is pressed
     */
    public void showMessageDialog(String title, String message, DismissListener
        dismissListener, boolean allowContinue) {

        if (message != null) {
            Log.i(title, message);
        }

        DialogMessage dialogMessage = new DialogMessage(title, message);
        EnumSet<DialogButton> actions = EnumSet.of(DialogButton.OK);

        dialogMessage.setButtons(actions);

        dialogMessage.setListener(new MessageListener() {
            @Override
            public void onItemChecked(MessageFragment message, int screenId, boolean progressModal) {
                // Don't do anything
            }

            @Override
            public void onButtonClicked(MessageFragment message, DialogButton action) {
                if (dismissListener != null)
                    dismissListener.onDismiss();
            }
        });

        showMessage(dialogMessage);
    }

    @Override
    public void onPinEntryRejected(final int requestId) {
        onPinRejected(requestId);
    }

    /**
     * This handles a granted permission request.
     * @param actionId the ID of the request
     */
    protected void handleRequestResult(final int actionId) {
        if (actionId == REQUEST_ACTION_ACCESS) {
            // Run the access checks again
            runStartupChecks(startupCallback);
        }
        else if (actionId == REQUEST_ACTION_SHARE) {
            Fragment fragment = getSupportFragmentManager().
                findFragmentByTag("Fragment-Share");
            // The fragment under "Fragment-Share" is cast to ShareFragment, so that tag must only
            // be used for one.
            if (fragment != null)
                ((ShareFragment)fragment).onPermissionGranted();
        }
    }

    /**
     * Discard the transaction pin.
     */
    protected void clearTransactionPin() {
        AppSession appSession = getAppSession();

        if (appSession != null)
            appSession.getUserPreferences().remove("transaction-pin");
    }

    /**
     * This clears the displayed settings list view if there is one.
     */
    protected void clearSettingsList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment listFragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
        if (listFragment != null)
            fragmentTransaction.remove(listFragment);

        // Commits even when nothing was removed. commit() throws once the activity state has been
        // saved.
        fragmentTransaction.commit();
    }

    /**
     * This shows the edit settings list for the given setting.
     * @param setting the setting in the settings list
     * @param listener the listener for the settings list dialog
     */
    public void showSettingsList(Setting setting, SettingsListener
        listener) {
        clearSettingsList();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The dialog gets the setting's position in the config list, which is -1 if the setting is
        // not in that list.
        int position = getAppConfig().getSettings().indexOf(setting);

        SettingsListDialog newDialog = SettingsListDialog.newInstance(position);
        newDialog.setListener(listener);
        newDialog.show(fragmentTransaction, "Fragment-Settings-List");
    }

    /**
     * This shows the time setting dialog for the given setting.
     * @param setting the setting in the settings list
     * @param listener the listener for the time dialog
     */
    public void showSettingsTime(Setting setting, SettingsListener
        listener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        int position = getAppConfig().getSettings().indexOf(setting);

        SettingsTimeDialog newDialog = SettingsTimeDialog.newInstance(position);
        newDialog.setListener(listener);
        newDialog.show(fragmentTransaction, "Fragment-Settings-Time");
    }

    private PermissionHelper newPermissionHelper() {
        return new PermissionHelper(this);
    }

    /**
     * Shows the access code input for the user to enter the access code.
     */
    private void showAccessCodeInput() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Removes any open access code dialog in the same transaction, so only one is shown.
        // Cancelling it closes the activity. Accepting saves the code, so the next startup check
        // accepts it without asking.
        Fragment codeFrag = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");
        if (codeFrag != null) {
            fragmentTransaction.remove(codeFrag);
        }

        int statusBarHeight = getStatusBarHeight();
        AccessCodeDialog accessCodeDialog = AccessCodeDialog.newInstance(statusBarHeight);
        AccessCodeDialog.Listener listener = new AccessCodeDialog.Listener() {
            @Override
            public String getDeviceId() {
                List<String> allowableCodes = getAccessCodeStore().getDeviceIds();

                // Shows the first device ID, or an empty string when the store has none.
                return (allowableCodes != null && !allowableCodes.isEmpty() ? allowableCodes.get(0) : "");
            }

            @Override
            public void onCodeAccepted(String code) {
                saveAccessCode(code);
                onMainScreenShown();
            }

            @Override
            public boolean isValidCode(String code) {
                return isValidAccessCode(code);
            }

            @Override
            public void onCancelled() {
                finish();
            }
        };

        accessCodeDialog.setListener(listener);
        accessCodeDialog.show(fragmentTransaction, "Fragment-Users-Input-Access-Code");
    }

    /**
     * Saves the specified access code to the preferences.
     * @param code the code to store in the preferences
     */
    private void saveAccessCode(String code) {
        SharedPreferences.Editor prefEditor = getPreferences().edit();
        prefEditor.putString(PREF_ACCESS_CODE, code);
        prefEditor.apply();
    }

    /**
     * Retrieves the access code that was saved last time.
     * @return the previously-used access code
     */
    private String getSavedAccessCode() {
        return getPreferences().getString(PREF_ACCESS_CODE, "");
    }

    /**
     * Computes the access code for the given device ID.
     * @param deviceId the device ID
     * @return the access code
     */
    protected String computeAccessCode(String deviceId) {
        // Surrounding whitespace on the device ID is ignored, so the same ID with stray spaces
        // gives the same code.
        deviceId = deviceId.trim();
        AccessConfig config = getAccessConfig();
        // This writes the key into the shared AccessConfig when it has none. Every later call, and
        // anything else reading the key, then sees this value.
        if (!config.hasKey()) {
            config.setKey("YOUR_ACCESS_CODE_KEY");
        }

        String correctCode;
        // The property must be present, since equals is called on it. Any value other than "A" is
        // treated as "B". Changing which algorithm a value maps to changes every valid code for
        // existing users.
        String definedAlgorithmId = config.getProperties().getString("access-code-algorithm");
        if (definedAlgorithmId.equals("A")) {
            correctCode = computeCodeAlgorithmA(deviceId, config);
        } else if (definedAlgorithmId.equals("B")) {
            correctCode = computeCodeAlgorithmB(deviceId, config);
        } else {
            // Any other algorithm falls back to B
            correctCode = computeCodeAlgorithmB(deviceId, config);
        }

        return correctCode;
    }

    /**
     * Computes the access code for a device ID with algorithm A.
     * @param deviceId the device ID
     * @param config the access configuration settings
     * @return an encoded access code
     */
    private String computeCodeAlgorithmA(String deviceId, AccessConfig config) {
        StringBuilder correctCode = new StringBuilder();
        int lastCode = 0;
        String escapedDeviceCode;

        CodeEncoder codec = new CodeEncoder(config.getKey());
        escapedDeviceCode = codec.encode(deviceId);

        // Last digit of each code point, in reverse order
        for (int i = escapedDeviceCode.length() - 1; i >= 0; i--) {
            // Reads the encoded string from its end, so the digits come out in reverse order.
            // After the loop, lastCode holds the code point at index 0, not the last one. If the
            // encoded string is "AB" (65, 66) and the code length is 2, this yields "65" and
            // lastCode is 65. The second loop then adds 65 to each digit mod 10, which gives "10".
            correctCode.append(Integer.toString(escapedDeviceCode.codePointAt(i) % 10));
            lastCode = escapedDeviceCode.codePointAt(i);
        }

        // Relies on padToLength returning at least getCodeLength() characters; the substring below
        // throws if the string is shorter. Every character must be a decimal digit, because the
        // next loop parses each one with parseInt.
        String formattedCode = Validator.padToLength(correctCode.toString(), config.getCodeLength());
        formattedCode = formattedCode.substring(0, config.getCodeLength());
        correctCode.setLength(0);

        // Shift every digit by the first code point
        for (int j = 0; j < formattedCode.length(); j++) {
            // Every digit is taken one at a time. Adding lastCode and taking mod 10 shifts each by
            // the same amount.
            int aCode = Integer.parseInt(formattedCode.substring(j, j + 1));

            correctCode.append(Integer.toString((aCode + lastCode) % 10));
        }

        return correctCode.toString();
    }

    /**
     * Computes the access code for a device ID with algorithm B.
     * @param deviceId the device ID
     * @param config the access configuration settings
     * @return an encoded access code
     */
    private String computeCodeAlgorithmB(String deviceId, AccessConfig config) {
        String correctCode = computeCodeAlgorithmA(deviceId, config);
        StringBuilder newCode = new StringBuilder();

        if (config.getCodeLength() > 4) {
            // Rearrange the digits
            newCode.append(correctCode.charAt(correctCode.length() - 1));
            newCode.append(correctCode.charAt(correctCode.length() - 3));
            newCode.append(correctCode.substring(2, correctCode.length() - 3));
            newCode.append(correctCode.charAt(1));
            newCode.append(correctCode.charAt(correctCode.length() - 2));
            newCode.append(correctCode.charAt(0));

            // Shift each digit by the product of the first two digits plus its position.
            String changedCode = newCode.toString();
            // Codes longer than 4 digits are reordered and then shifted, keeping their length.
            // With a length of 6, "012345" becomes "532140": the last digit, the third from last,
            // the middle run from index 2, the second digit, the second from last and the first.
            // The base is then 5 * 3 = 15. Each digit i becomes (digit + 15 + i) % 10, giving
            // "099930". Codes of 4 digits or fewer are returned exactly as algorithm A made them.
            int baseDigit = Integer.parseInt(changedCode.substring(0, 1
            )) * Integer.parseInt(changedCode.substring(1, 2));

            newCode.setLength(0);

            for (int i = 0; i < changedCode.length(); i++) {
                int currDigit = Integer.parseInt(changedCode.substring(i, i + 1));

                newCode.append(Integer.toString((currDigit + baseDigit + i) % 10));
            }
        } else {
            newCode.append(correctCode);
        }

        return newCode.toString();
    }

    /**
     * Checks whether a valid access code has been entered.
     * @param enteredCode the user-entered code to be tested
     * @return true if it's valid
     */
    private boolean isValidAccessCode(String enteredCode) {
        AccessCodeStore accessStore = getAccessCodeStore();
        // Empty or missing input, or a store without device IDs, is never valid. The entered code
        // is checked against the code of every device ID, and the first match wins. Only spaces
        // are removed from the entered code, so "12 34" matches "1234"; other separators do not.
        if (!Validator.isNotEmpty(enteredCode) || !accessStore.hasDeviceIds())
            return false;

        boolean isValidCode = false;
        List<String> allowableCodes = accessStore.getDeviceIds();

        for (String deviceID : allowableCodes) {
            String correctCode = computeAccessCode(deviceID);

            // Spaces in the entered code are ignored
            isValidCode = enteredCode.replace(" ", "").equals(correctCode);

            if (isValidCode)
                break;
        }

        return isValidCode;
    }

    /**
     * Checks whether one of this device's IDs is in the configured device list.
     * @param config the access configuration data
     * @return true if the device is listed
     */
    private boolean checkRestrictedDevice(AccessConfig config) {
        // Stops at the first device ID found in the configured devices. deviceInfo is non-null
        // after the loop only when a match was found, because a miss leaves the last lookup's
        // null. That means the device name is set only for a listed device.
        List<String> allowableCodes = getAccessCodeStore().getDeviceIds();

        DeviceInfo deviceInfo = null;
        boolean isValidDevice = false;
        if (allowableCodes != null && !allowableCodes.isEmpty()) {
            for (String deviceID : allowableCodes) {
                deviceInfo = config.getDevices().findById(deviceID);

                if (deviceInfo != null) {
                    isValidDevice = true;
                    break;
                }
            }
        }

        if (deviceInfo != null)
            getAppContext().getUserInfo().setDeviceName(deviceInfo.getName());

        return isValidDevice;
    }

    /**
     * Checks whether one of this device's IDs is in the configured device list: such a device
     * is let in without a code, and may manage the users and the PIN.
     * @return true if the device is listed
     */
    protected boolean isCodeRequired() {
        // Runs the same lookup as checkRestrictedDevice, so it also sets the user's device name as
        // a side effect. It gates the users list, adding users and PIN setup to listed devices.
        return checkRestrictedDevice(getAccessConfig());
    }

    /**
     * Gets the first device ID, formatted for display in the access denied message.
     * @return the formatted device ID, or an empty string
     */
    private String getDefaultAccessCode() {
        List<String> allowableCodes = getAccessCodeStore().getDeviceIds();

        // The first device ID is split into groups of 2 characters for display. It is empty when
        // there are no IDs.
        return (allowableCodes != null && !allowableCodes.isEmpty() ? Validator.splitIntoGroups(allowableCodes.get(0), 2) : "");
    }

    /**
     * Shows a calculator screen before access to the app is allowed.
     */
    private void showCalculatorScreen() {
        // The content must be set before we can add to it
        ensureContentView();

        FragmentManager fragmentMgr = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();

        Fragment calculatorFrag = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (calculatorFrag != null)
            fragmentTransaction.remove(calculatorFrag);

        dismissLoadingDialog();

        CalculatorFragment fragment = CalculatorFragment.newInstance();
        fragment.setListener(this);

        fragmentTransaction.add(getContainerId(), fragment, "Fragment-Calculator");
        fragmentTransaction.commitAllowingStateLoss();

        setCurrentScreen(SCREEN_CALCULATOR);
        onContentReady();

        lockDrawer();
    }

    /**
     * Shows the users list screen.
     */
    protected void showUsersList() {
        if (!isCodeRequired()) {
            return;
        }

        Fragment fragment = UsersListFragment.newInstance();

        replaceFragment(fragment, "Fragment-Users-List");

        onScreenChanged();
    }

    /**
     * Shows a new user input screen.
     */
    private void showAddUserScreen() {
        if (!isCodeRequired()) {
            return;
        }

        UserDetailsFragment fragment = UserDetailsFragment.newInstance(SCREEN_ADD_USER);

        fragment.setListener(new UserDetailsFragment.Listener() {
            @Override
            public String getAccessCode(String deviceId) {
                return computeAccessCode(deviceId);
            }

            @Override
            public void onCompleted() {
                return;
            }
        });

        replaceFragment(fragment, "Fragment-Users-Add");

        setCurrentScreen(SCREEN_ADD_USER);
        onScreenChanged();
    }

    /**
     * Shows the account login screen.
     */
    protected void showLoginScreen() {
        Fragment fragment = AccountHomeFragment.newInstance();

        replaceFragment(fragment, "Fragment-Account-Login");
        onScreenChanged();
    }

    /**
     * Shows the sign in screen.
     */
    protected void showSignInScreen() {
        Fragment fragment = SignInFragment.newInstance();

        replaceFragment(fragment, "Fragment-Account-Sign-In");
        onScreenChanged();
    }

    /**
     * Shows the sign up screen.
     */
    protected void showSignUpScreen() {
        Fragment fragment = SignUpFragment.newInstance();

        replaceFragment(fragment, "Fragment-Account-Sign-Up");
        onScreenChanged();
    }

    /**
     * Shows the change password screen.
     */
    protected void showChangePasswordScreen() {
        Fragment fragment = ChangePasswordFragment.newInstance();

        replaceFragment(fragment, "Fragment-Account-Change-Password");
        onScreenChanged();
    }

    /**
     * Shows a share screen.
     */
    protected void showShareScreen() {
        Fragment shareFrag = new ShareFragment();

        replaceFragment(shareFrag, "Fragment-Share");
        setCurrentScreen(SCREEN_SHARE);
        onScreenChanged();
    }

    /**
     * Called whenever a new screen is shown.
     * Descendant classes can override this method.
     */
    protected void onScreenChanged() {
        // Nothing needed to be implemented
    }

    /**
     * Returns to the main screen if the entered code is the configured one.
     */
    @Override
    public void onCodeEntered(String code) {
        AccessConfig config = getAccessConfig();
        // Only an exact match with the configured code leaves the calculator. Other input stays on
        // the calculator screen.
        if (config == null || !config.getCode().equals(code))
            return;

        // Short delay before returning to the main screen.
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread.
        // resetToMainScreen runs 400 ms after a matching code.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetToMainScreen();
            }
        }, 400);
    }

    /**
     * Removes the calculator and registration screens and shows the main screen.
     */
    private void resetToMainScreen() {
        // Removes both gate screens in one transaction, whichever is present. It unlocks the
        // drawer but does not show the action bar again after the registration screen hid it.
        showLoadingDialog();

        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();

        Fragment fragment;

        fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null)
            fragmentTransaction.remove(fragment);

        fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null)
            fragmentTransaction.remove(fragment);

        fragmentTransaction.commitAllowingStateLoss();

        unlockDrawer();
        onMainScreenShown();
    }

    /**
     * Shows a PIN entry screen to the user.
     */
    protected void showPinScreen() {
        // showPinSetup passes 1 and this passes 2. The fragment receives the ID and passes it back
        // to onPinAccepted and onPinRejected.
        showPinEntry(2);

        onScreenChanged();
    }

    /**
     * Shows the PIN setup screen.
     */
    protected void showPinSetup() {
        if (!isCodeRequired()) {
            return;
        }

        showPinEntry(1);

        onScreenChanged();
    }

    protected boolean isTransactionPinSet() {
        return Validator.isNotEmpty(getTransactionPin());
    }


    /**
     * Called when the main screen can be shown after the access checks.
     * Does nothing by default.
     */
    protected void onMainScreenShown() {
        // Nothing required to be implemented
    }

    private void setLowProfileUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void clearLowProfileUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
            & ~View.SYSTEM_UI_FLAG_LOW_PROFILE
        );
    }

    /**
     * Starts the app's services if they are enabled.
     */
    protected void startServices() {
        AppSession appSession = getAppSession();
        if (appSession != null && appSession.isServicesEnabled()) {
            ServiceManager serviceManager = getAppContext().getServiceManager();
            serviceManager.init(this, getAppConfig());
            serviceManager.start();
        }
    }

    private boolean isUserRegistered() {
        boolean isRegistered = false;

        String userId = getPreferences().getString(PREF_REGISTERED_USER_ID, "");
        // Any non-empty stored user ID counts as registered.
        if (Validator.isNotEmpty(userId)) {
            // User has already registered
            Log.i("Register", "User already registered");
            isRegistered = true;
        }

        return isRegistered;
    }

    /**
     * Shows the registration screen.
     */
    private void showRegisterScreen() {
        // The content must be set before we can add to it
        ensureContentView();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null)
            fragmentTransaction.remove(fragment);

        dismissLoadingDialog();

        UserDetailsFragment registerFragment = UserDetailsFragment.newInstance(SCREEN_REGISTER);
        registerFragment.setListener(new UserDetailsFragment.Listener() {
            @Override
            public String getAccessCode(String deviceId) {
                // Just return nothing
                return null;
            }

            @Override
            public void onCompleted() {
                resetToMainScreen();
            }
        });

        fragmentTransaction.add(getContainerId(), registerFragment, "Fragment-Users-Register");
        fragmentTransaction.commitAllowingStateLoss();

        setCurrentScreen(SCREEN_REGISTER);
        onContentReady();
        hideActionBar();
        lockDrawer();
    }

    protected int getContainerId() {
        // Returns 0 by default. replaceFragment and both gate screens add their fragments to this
        // ID.
        return 0;
    }

    protected Class<?> getMainActivityClass() {
        return getAppContext().getMainActivityClass();
    }

    protected Class<?> getImageViewerClass() {
        return resolveClass("ImageViewer");
    }

    protected Class<?> getIntroClass() {
        return resolveClass("Intro");
    }

    private Class<?> resolveClass(String className) {
        return getAppContext().getActivityClass(className);
    }

    /**
     * The given fragment will replace the currently-shown fragment
     * and the transaction is added to the back stack.
     * @param newFragment the new fragment to show
     * @param tag the tag to give the fragment
     */
    protected void replaceFragment(Fragment newFragment, String tag) {
        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragMgr.beginTransaction();

        fragmentTransaction.replace(getContainerId(), newFragment, tag);
        fragmentTransaction.addToBackStack(nextTransactionTag());
        fragmentTransaction.commit();

        // Runs right after commit, which is asynchronous, so the current screen is updated before
        // the fragment is attached.
        applyFragmentState(newFragment);
    }

    /**
     * Sets the current screen from the screen ID of the given fragment, if it has one.
     * @param newFragment the new fragment
     */
    protected void applyFragmentState(Fragment newFragment) {
        if (newFragment instanceof BaseFragment) {
            BaseFragment dataFragment = (BaseFragment)newFragment;
            int screenId = dataFragment.getScreenId();

            // A screen ID of 0 is ignored.
            if (screenId != 0)
                setCurrentScreen(screenId);
        }
    }

    /**
     * Sets the current screen from the fragment in the container.
     * @return the screen ID, or 0 if there is none
     */
    protected int refreshCurrentScreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());
        int screenId;
        if (fragment instanceof BaseFragment) {
            screenId = ((BaseFragment) fragment).getScreenId();
        } else {
            screenId = 0;
        }

        setCurrentScreen(screenId);
        return screenId;
    }

    /**
     * Adds the configured menu items to the menu.
     * @param menu the menu
     * @param groupId the group ID of the added items
     */
    protected void populateMenu(Menu menu, int groupId) {
        AppSession appSession = getAppSession();
        if (appSession == null)
            return;

        // Item IDs and order start at 1000 and follow the entry order, so the third entry gets
        // 1002.
        int menuItemId = 0;
        for (MenuEntry menuSetting : appSession.getMenuEntries()) {
            String title = menuSetting.getTitle(getInterfaceLanguage().getId());

            MenuItem menuItem = menu.add(groupId, menuItemId + 1000, menuItemId + 1000, title);

            if (menuSetting.hasImage()) {
                int scaledDimen = scaleDimension(24);
                // Picks the image nearest a 24 dp square in pixels, or the default image
                // otherwise. An entry with an image must yield one of the two, because the file
                // name is read without a check.
                ImageFile icon = menuSetting.getImages().getBestFit(scaledDimen, scaledDimen);
                if (icon == null)
                    icon = menuSetting.getImages().getDefault();

                String fileName = icon.getFilename();
                Bitmap bitmap = UiUtils.loadBitmap(getAssets(), fileName);

                menuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
            }

            menuItemId++;
        }
    }

    protected void openDrawer() {
        if (drawerLayout != null)
            drawerLayout.openDrawer(GravityCompat.START);
    }

    protected boolean isDrawerOpen() {
        return (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    protected boolean isActionBarShowing() {
        ActionBar actionBar = getSupportActionBar();

        return (actionBar != null && actionBar.isShowing());
    }

    protected void hideDrawerToggleIndicator() {
        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(false);
    }

    protected void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The flag is set only when the bar actually changes, whereas hideActionBar always clears
        // it.
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
            setActionBarShown(true);
        }
    }

    protected void lockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected void unlockDrawer() {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    protected void showLoadingDialog() {
        loadingDialog = LoadingDialog.show(this);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Identifies the direction of the interface.
     * @return true for right-to-left
     */
    protected boolean isRightToLeft() {
        return resolveLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Works out the layout direction from the app configuration and stores it in the preferences.
     * @return the layout direction
     */
    protected int resolveLayoutDirection() {
        AppSession appSession = getAppSession();
        int layoutDirection = View.LAYOUT_DIRECTION_LTR;

        if (appSession != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                LayoutDirectionType layoutDirectionType = appSession.getLayoutDirection();

                if (layoutDirectionType != null) {
                    switch (layoutDirectionType) {
                        case RIGHT_TO_LEFT:
                            layoutDirection = View.LAYOUT_DIRECTION_RTL;
                            break;
                        case FROM_INTERFACE_LANGUAGE: {
                            Language language = appSession.getInterfaceLanguage();
                            if (language != null && language.getDirection().isRightToLeft()) {
                                layoutDirection = View.LAYOUT_DIRECTION_RTL;
                            }
                            break;
                        }
                        case FROM_TEXT:
                            // getTextLayoutDirection returns 0 by default, which is
                            // LAYOUT_DIRECTION_LTR.
                            layoutDirection = getTextLayoutDirection();
                            break;
                        default:
                            break;
                    }
                }
            }

            // Stored even below API 17, where the result is always LTR. isRightToLeft calls this,
            // so every direction check also rewrites the preference.
            appSession.getUserPreferences().putInt("layout-direction", layoutDirection);
        }

        return layoutDirection;
    }

    /**
     * Returns the layout direction taken from the text; 0 by default.
     */
    protected int getTextLayoutDirection() {
        return 0;
    }

    /**
     * Applies the configured colors to the app drawer.
     */
    protected void applyDrawerStyle() {
        AppSession appSession = getAppSession();
        if (appSession != null) {
            String color = appSession.getStyleProperty("ui.drawer", "background-color");
            int defaultColor = Color.WHITE;
            int drawerBackgroundColor = UiUtils.parseColor(color, defaultColor);
            // Needs navigationView from initDrawer.
            getNavigationView().setBackgroundColor(drawerBackgroundColor);

            // ColorStateList uses the first state set that matches. The empty set matches
            // anything, so it must stay last. All three states use one color.
            int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },  // unchecked
                new int[] { android.R.attr.state_checked },  // checked
                new int[] { }
            };

            int menuTextColor;
            color = appSession.getStyleProperty("ui.drawer.item.text", "color");
            defaultColor = Color.BLACK;
            menuTextColor = UiUtils.parseColor(color, defaultColor);
            int[] colors = new int[] { menuTextColor, menuTextColor, menuTextColor };
            ColorStateList menuTextColorStateList = new ColorStateList(states, colors);
            getNavigationView().setItemTextColor(menuTextColorStateList);

            int menuIconColor;
            color = appSession.getStyleProperty("ui.drawer.item.icon", "color");
            defaultColor = Color.BLACK;
            menuIconColor = UiUtils.parseColor(color, defaultColor);
            colors = new int[] { menuIconColor, menuIconColor, menuIconColor };
            ColorStateList menuIconColorStateList = new ColorStateList(states, colors);
            getNavigationView().setItemIconTintList(menuIconColorStateList);

            applyMenuFont();
        }
    }

    /**
     * Applies the configured font and text size to the drawer menu items.
     */
    protected void applyMenuFont() {
        AppSession appSession = getAppSession();
        if (appSession == null)
            return;

        Typeface typeface = getTypeface("ui.drawer.item.text");
        Language appLanguage = appSession.getInterfaceLanguage();

        // 0 means no size is applied. At 120%, the size is 14 * 120 / 100.0 = 16.8. A language at
        // exactly 100% keeps the default.
        float textSize = 0.0F;
        if (appLanguage != null && appLanguage.getTextSizePercent() != 100) {
            textSize = (float)(14 * appLanguage.getTextSizePercent() / 100.0);
        }

        // Apply the font to all menu items
        Menu menu = getNavigationView().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            // Apply the font to the submenu items too
            SubMenu subMenu = item.getSubMenu();
            // Sub-menu items are styled before their parent item. Only one level of nesting is
            // handled.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    setMenuItemFont(subMenuItem, typeface, textSize);
                }
            }

            setMenuItemFont(item, typeface, textSize);
        }
    }

    /**
     * Returns the navigation view of the drawer.
     * @return the navigation view of the drawer
     */
    protected NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Sets an image in the first header view of the navigation view.
     * @param viewId the ID of the image view
     * @param resId the image resource
     */
    protected void setHeaderImage(int viewId, int resId) {
        NavigationView view = getNavigationView();
        if (view != null && view.getHeaderCount() > 0) {
            ImageView imageView = view.getHeaderView(0).findViewById(viewId);
            if (imageView != null) {
                imageView.setImageResource(resId);
            }
        }
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    protected void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    protected boolean areResourcesReady() {
        return resourcesReady;
    }

    /**
     * Converts the given dp value to pixels.
     * @param dimen the dimension in dp
     * @return the dimension in pixels
     */
    protected int scaleDimension(int dimen) {
        return UiUtils.dpToPx(this, dimen);
    }

    protected int getDefaultBarHeight() {
        return scaleDimension(56);
    }

    protected int getDefaultTallBarHeight() {
        return scaleDimension(60);
    }

    protected Drawable getTintedDrawable(int drawableId, int color) {
        return UiUtils.getTintedDrawable(this, drawableId, color);
    }

    /**
     * Returns whether or not the screen is in portrait orientation.
     * @return true if the screen is in portrait mode; false otherwise
     */
    public boolean isPortrait() {
        // A square screen counts as portrait.
        return (getScreenHeight() >= getScreenWidth());
    }

    /**
     * Returns whether or not the screen is in landscape orientation.
     * @return true if the screen is in landscape mode; false otherwise
     */
    public boolean isLandscape() {
        return (getScreenHeight() < getScreenWidth());
    }

    /**
     * Gets the screen height in pixels.
     * @return the screen height in pixels
     */
    @SuppressLint("NewApi")
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Check if the full screen mode is off.
     */
    @SuppressLint("NewApi")
    public boolean isWindowNotFullscreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return true;

        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Gets the screen width in pixels.
     * @return the screen width in pixels
     */
    @SuppressLint("NewApi")
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Gets the real screen width on Android 4.2 and later.
     */
    @SuppressLint("NewApi")
    public int getRealScreenWidth() {
        int screenWidth;
        Display display = getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            // getRealSize includes the system decorations. Before API 17 this falls back to the
            // usable width.
            display.getRealSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = getScreenWidth();
        }

        return screenWidth;
    }

    /**
     * Shows the PIN entry screen.
     * @param requestId the ID passed to the PIN entry fragment
     */
    protected void showPinEntry(int requestId) {
        Fragment fragment = PinEntryFragment.newInstance(requestId);
        replaceFragment(fragment, "Fragment-PIN-Entry");

        // Remember the back stack tag of the PIN entry transaction.
        AppSession appSession = getAppSession();
        // replaceFragment has already advanced the counter, so this stores the back stack name of
        // the PIN entry transaction itself. If the counter was 3 before, "tr-4" is stored.
        // isTransactionPinSet and clearTransactionPin work on this key. Needs a non-null session.
        appSession.getUserPreferences().putString("transaction-pin", getTransactionTag());
    }

    /**
     * Returns the tag of the latest back stack transaction.
     */
    private String getTransactionTag() {
        return "tr-" + transactionCounter;
    }

    /**
     * Computes the next tag for the fragment transaction.
     */
    private String nextTransactionTag() {
        // Pre-increment, so the first back stack entry is "tr-1" and every replaceFragment call
        // gets a distinct name.
        transactionCounter++;
        return getTransactionTag();
    }

    /**
     * @return the ID of the screen currently shown
     */
    protected int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Sets the ID of the screen currently shown.
     * @param currentScreen the screen ID
     */
    protected void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    /**
     * Returns whether or not the action bar is marked as shown.
     * @return true if it's showing
     */
    public boolean isActionBarShown() {
        return actionBarShown;
    }

    protected void setActionBarShown(boolean actionBarShown) {
        this.actionBarShown = actionBarShown;
    }

    /**
     * Returns the action bar height in pixels.
     * @return the height in pixels
     */
    public int getActionBarHeight() {
        // The height is 0 until the bar has been laid out, so the theme's actionBarSize is used
        // then. Needs a support action bar.
        int actionBarHeight = getSupportActionBar().getHeight();

        // The height can still be 0, so use the theme's value
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            if (this.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
            {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            }
        }

        return actionBarHeight;
    }

    /**
     * Determines whether the current screen is neither the calculator nor the registration screen.
     * @return true if it is
     */
    protected boolean isNotMainScreen() {
        return (getCurrentScreen() != SCREEN_CALCULATOR) &&
            (getCurrentScreen() != SCREEN_REGISTER);
    }

    /**
     * Gets the settings fragment, if present.
     * @return the settings fragment or null
     */
    private SettingsFragment getSettingsFragment() {
        SettingsFragment result = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        if (fragment != null)
            result = (SettingsFragment)fragment;

        return result;
    }

    protected MessageFragment getMessageFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        return fragment != null ? (MessageFragment) fragment : null;
    }

    public boolean isMessageShown() {
        return getMessageFragment() != null;
    }

    /**
     * Refreshes the users list if it is the fragment in the container.
     */
    protected void refreshFragment() {
        Fragment fragmentToRefresh = getSupportFragmentManager().findFragmentById(getContainerId());

        if (fragmentToRefresh instanceof UsersListFragment)
            ((UsersListFragment)fragmentToRefresh).refresh();
    }

    /**
     * Returns the view used as the content layout; descendant classes override this.
     * @return the content view
     */
    public View getContentLayout() {
        return null;
    }

    public void refresh() {
    }

    /**
     * Returns the helper manager; descendant classes override this.
     * @return the helper manager
     */
    protected HelperManager getHelperManager() {
        return null;
    }

    protected void onMenuItemClicked(MenuEntry menuSetting) {
        switch (menuSetting.getType()) {
            case APP_RATING:
                // Allow the user to rate the app in the store
                openAppStore();
                break;
            case FACEBOOK:
                openFacebookLink(menuSetting);
                break;
            default:
                String url = menuSetting.getLink(getInterfaceLanguage().getId());
                Log.i("MenuItem", "Link: " + url);

                // If it starts with tel: then open the dialler
                String lowercaseUrl = url.toLowerCase();
                if (lowercaseUrl.startsWith("tel:")) {
                    startActionWithUri(url, Intent.ACTION_DIAL);
                    return;
                } else if (!lowercaseUrl.contains(":")) {
                    url = "http://" + url;
                }

                // Anything else just tries to load the URL.
                openUrl(url);
                break;
        }
    }

    private void setMenuItemFont(MenuItem mi, Typeface newFont, float size) {
        // With neither a font nor a positive size, the title is set back to itself and no span is
        // added.
        if (newFont == null && !(size > 0.0f)){
            mi.setTitle(mi.getTitle());
            return;
        }
        SpannableString newTitle = new SpannableString(mi.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan(newFont, this, size), 0 , newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(newTitle);
    }

    protected void setMenuTitle(MenuItem mi, String itemString, Typeface newFont) {
        if (mi == null)
            return;

        String title = getLocalizedString(itemString);
        // With a font, a missing string becomes an empty title. Without a font, the looked-up
        // value is set as it is.
        if (newFont != null) {
            if (title != null) {
                SpannableString newTitle = new SpannableString(title);
                newTitle.setSpan(new CustomTypefaceSpan(newFont), 0, newTitle.length(), 0);
                mi.setTitle(newTitle);
                mi.setTitleCondensed(title);
                return;
            } else {
                title = "";
            }
        }

        mi.setTitle(title);
    }

    protected String getLocalizedString(String id) {
        return Translator.INSTANCE.getString(id);
    }

    protected Typeface getTypeface(String styleName) {
        return getFontLoader().getTypeface(getAppConfig(), styleName, this);
    }

    protected void applyKeepScreenOn() {
        if (getAppConfig().getSession().getUserPreferences().getBoolean("keep-screen-on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Gets the status bar height.
     * @return the status bar height in pixels
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The visible frame's top is 0 before layout or in full screen mode. The system
        // status_bar_height dimension is used then, and the result stays 0 if that is missing too.
        int statusBarHeight = rectangle.top;
        statusBarHeight = Math.max(statusBarHeight, 0);

        // Fall back to the system dimension
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return statusBarHeight;
    }

    protected BaseApplication getAppContext() {
        return (BaseApplication)getApplicationContext();
    }

    private boolean openUrl(String url) {
        return startActionWithUri(url, Intent.ACTION_VIEW);
    }

    /**
     * Starts an intent and returns a flag indicating whether or not it was started.
     * @param url the Uri to use
     * @param action the intent action
     * @return true if it was successful
     */
    private boolean startActionWithUri(String url, String action) {
        boolean success = false;
        // Returns false only when no activity handles the intent. Other exceptions propagate.
        try {
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            success = true;
        }
        catch (ActivityNotFoundException ignored) {}

        return success;
    }

    /**
     * Gets the interface language of the app.
     * @return the interface language
     */
    protected Language getInterfaceLanguage() {
        AppSession appSession = getAppSession();

        return ((appSession != null) ? appSession.getInterfaceLanguage() : null);
    }

    /**
     * Gets the app configuration.
     * @return the application settings
     */
    protected AppConfig getAppConfig() {
        return appConfig;
    }

    private AppSession getAppSession() {
        if (appConfig != null) {
            return appConfig.getSession();
        } else {
            return null;
        }
    }

    protected SharedPreferences getPreferences() {
        // Returns null by default, but the trial, access code and registration checks call methods
        // on the result.
        return null;
    }

    /**
     * Gets the store holding the device IDs.
     * @return the access code store
     */
    private AccessCodeStore getAccessCodeStore() {
        return getAppContext().getAccessCodeStore();
    }

    /**
     * Gets the access config data for the app.
     * @return the config data for the app
     */
    protected AccessConfig getAccessConfig() {
        // Needs a session. It throws when appConfig is not set.
        return getAppSession().getAccessConfig();
    }

    protected ResourceLoader getFontLoader() {
        return ResourceLoader.INSTANCE;
    }

    protected String getTransactionPin() {
        AppSession appSession = getAppSession();
        // Needs a session. It returns "" when no PIN transaction has been recorded.
        return appSession.getUserPreferences()
            .getString("transaction-pin", "");
    }

    private void openFacebookLink(MenuEntry menuSetting) {
        String url = menuSetting.getLink(getInterfaceLanguage().getId());
        String facebookId = menuSetting.getFacebookId(getInterfaceLanguage().getId());

        if (!Validator.isNotEmpty(facebookId) ||
            !openUrl("fb://page/" + facebookId)) {
            openUrl(url);
        }
    }

    /**
     * Opens the app's page in the store, or on the Play Store website.
     */
    private void openAppStore() {
        // The market URI is tried first. When nothing handles it, the Play Store web page is
        // opened.
        final Uri uri = Uri.parse("market://details?id=" + getAppConfig().getPackageId());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + getAppConfig().getPackageId())));
        }
    }

}
