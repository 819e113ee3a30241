/*
 * Builds the main screen: onCreate reads the shared app configuration, gives its session to
 * Translator, sets up and styles the drawer, and registers Back handling. The startup checks wait
 * for the first onResume, and only granted access reaches onMainScreenShown, which opens the login
 * screen. Drawer items open built-in screens, or configured menu entries for IDs from 1000 up.
 */
package app.resources.drawable;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import app.lib.common.android.base.fragments.SettingsFragment;
import app.lib.common.core.base.AppConfig;
import app.lib.common.core.base.config.menu.MenuEntry;
import app.lib.common.core.base.config.settings.Setting;
import app.lib.common.core.base.util.Translator;

import org.sil.app.android.common.components.StartupCallback;

/**
 * The app's start: the drawer and the screens it opens.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /** The drawer items and the keys of their titles. */
    private static final int[] DRAWER_ITEMS = { R.id.nav_account, R.id.nav_users, R.id.nav_pin_setup,
        R.id.nav_pin_enter, R.id.nav_share, R.id.nav_settings };
    /**
     * Paired with DRAWER_ITEMS by index in onCreate, so it needs the same order and at least as
     * many entries.
     */
    private static final String[] DRAWER_TITLES = { "Menu_Account", "Menu_Users", "Menu_Set_Up_PIN",
        "Menu_Enter_PIN", "Menu_Share", "Menu_Settings" };

    private View contentLayout;
    private HelperManager helperManager;

    /** Whether the startup checks have run. */
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig config = getAppContext().getAppConfig();
        // Translator returns null until a session is set, so this comes before the drawer and
        // other setup that may look up interface strings.
        Translator.INSTANCE.setSession(config.getSession());
        setAppConfig(config);
        ensureContentView();
        applyKeepScreenOn();
        initDrawer(R.id.drawer_layout, R.id.nav_view);

        Menu menu = getNavigationView().getMenu();
        Typeface typeface = getTypeface("ui.drawer.item.text");
        for (int i = 0; i < DRAWER_ITEMS.length; i++)
            setMenuTitle(menu.findItem(DRAWER_ITEMS[i]), DRAWER_TITLES[i], typeface);
        populateMenu(menu, 1);

        applyDrawerStyle();
        applyStatusBarColor();
        applyLayoutDirection();
        getNavigationView().setNavigationItemSelectedListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Back on the first screen closes the app; elsewhere it goes to the previous screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The count includes the first screen's own entry, so with a count of 1 Back
                // finishes the activity instead of popping that entry.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                    getSupportFragmentManager().popBackStack();
                else
                    finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after onCreate has completed so the toggle's indicator matches the drawer's current
        // open or closed state.
        getDrawerToggle().syncState();
    }

    /**
     * Runs the startup checks once the activity is visible, so that their messages show.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs once per activity instance, not on every resume; the flag is not saved in the
        // bundle, so a recreated activity runs the checks again.
        if (!started) {
            started = true;
            startServices();
            checkTrialExpiry();
            runStartupChecks(new StartupCallback() {
                @Override
                public void onAccessChecked(boolean granted) {
                    if (granted)
                        onMainScreenShown();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle gets the home button first; any item it does not consume goes to the
        // superclass.
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        List<MenuEntry> entries = getAppConfig().getSession().getMenuEntries();

        if (id == R.id.nav_account) {
            showLoginScreen();
        } else if (id == R.id.nav_users) {
            onUsersAction(2);
        } else if (id == R.id.nav_pin_setup) {
            showPinSetup();
        } else if (id == R.id.nav_pin_enter) {
            showPinScreen();
        } else if (id == R.id.nav_share) {
            showShareScreen();
        } else if (id == R.id.nav_settings) {
            replaceFragment(new SettingsFragment(), "Fragment-Settings");
        } else if (id >= 1000 && id < 1000 + entries.size()) {
            onMenuItemClicked(entries.get(id - 1000));
        }

        // Every selection, matched or not, closes the drawer and is reported as handled.
        closeDrawer();
        return true;
    }

    @Override
    public void onSettingChanged(Setting setting) {
        super.onSettingChanged(setting);
        // Reapplied after each change so the keep-screen-on state follows the new settings at
        // once.
        applyKeepScreenOn();
    }

    /**
     * Leaves the PIN screen, as Back does.
     */
    @Override
    protected void onPinCancelled() {
        // The inclusive pop removes the entry named by the stored PIN transaction and all entries
        // above it; the name is cleared only after the pop has used it.
        getSupportFragmentManager().popBackStack(getTransactionPin(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        clearTransactionPin();
    }

    @Override
    public View getContentLayout() {
        // Inflated once with no parent and cached, so every call returns the same view.
        if (contentLayout == null)
            contentLayout = getLayoutInflater().inflate(R.layout.activity_main, null);

        return contentLayout;
    }

    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected SharedPreferences getPreferences() {
        // Calls the Activity overload that takes a mode, not this method, and so gets preferences
        // private to this activity.
        return getPreferences(MODE_PRIVATE);
    }

    @Override
    protected HelperManager getHelperManager() {
        if (helperManager == null)
            helperManager = new HelperManager(getAppContext().getServiceManager());

        return helperManager;
    }

    @Override
    protected void onMainScreenShown() {
        dismissLoadingDialog();
        showActionBar();
        showLoginScreen();
    }
}
