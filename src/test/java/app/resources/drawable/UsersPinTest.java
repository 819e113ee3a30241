/*
 * Tests the users list, the user editor and the PIN screens under an access mode read from the
 * test configuration. start() sets the device's ANDROID_ID and the access keys before building the
 * activity. choose() picks a navigation item and returns the fragment in the container. type() and
 * click() fill fields and press buttons, idling the looper after each click. PinActivity records
 * the PIN screen's accept, reject and cancel callbacks in one string, so a whole sequence is
 * checked with one assertion.
 */
package app.resources.drawable;

import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.ui.AccountHomeFragment;
import app.lib.common.android.base.fragments.UserDetailsFragment;
import app.lib.common.android.base.fragments.UsersListFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersPinTest {
    /** Records what the PIN screen reports. */
    public static class PinActivity extends MainActivity {
        /**
         * Each callback appends a letter, A or R followed by the id it received, or C alone for
         * cancel, so the log reads in call order.
         */
        final StringBuilder log = new StringBuilder();

        @Override
        protected void onPinAccepted(int id) {
            log.append("A").append(id);
        }

        @Override
        protected void onPinRejected(int id) {
            log.append("R").append(id);
        }

        @Override
        protected void onPinCancelled() {
            log.append("C");
            // Calling super keeps the activity's own cancel handling, which the last step of
            // pinSetUpAndEntry relies on to leave the PIN screen.
            super.onPinCancelled();
        }
    }

    private MainActivity start(Class<? extends MainActivity> type, String deviceId, String mode) {
        // The ANDROID_ID is set before the activity is built so it is in place at startup. The
        // first two tests use "d1", the id in the access-device.d1 key; the third uses an id that
        // no key names.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
            Settings.Secure.ANDROID_ID, deviceId);
        // configure clears any earlier overrides, so each call supplies the whole set of keys read
        // over the shipped ones.
        TestApplication.configure("access-mode", mode, "access-device.d1", "Phone", "access-key", "k");
        MainActivity activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment choose(MainActivity activity, int item) {
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(item));
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Sets the text directly, with no key events, so the next click reads it.
     */
    private void type(MainActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void addUserShowsCodeAndListsUser() {
        MainActivity a = start(MainActivity.class, "d1", "CODE_REQUIRED");
        assertTrue(choose(a, R.id.nav_users) instanceof UsersListFragment);
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.listUsers)).getChildCount());
        click(a, R.id.btnAddUser);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserDetailsFragment);

        click(a, R.id.btnSaveUser);
        // Saving with both fields empty marks each one as required and shows no access code.
        assertEquals("Required", ((TextInputLayout) a.findViewById(R.id.tilUserName)).getError());
        assertEquals("Required", ((TextInputLayout) a.findViewById(R.id.tilDeviceId)).getError());
        type(a, R.id.edtUserName, "Ann");
        click(a, R.id.btnSaveUser);
        assertNull(((TextInputLayout) a.findViewById(R.id.tilUserName)).getError());
        assertEquals("Required", ((TextInputLayout) a.findViewById(R.id.tilDeviceId)).getError());
        assertEquals("", ((TextView) a.findViewById(R.id.txtAccessCode)).getText().toString());

        type(a, R.id.edtDeviceId, "abc123");
        click(a, R.id.btnSaveUser);
        // The expected code comes from the activity's own computeAccessCode, so this checks that
        // the saved user shows it, not what its value is.
        String code = a.computeAccessCode("abc123");
        assertEquals(code, ((TextView) a.findViewById(R.id.txtAccessCode)).getText().toString());

        a.onBackPressed();
        idle();
        LinearLayout list = a.findViewById(R.id.listUsers);
        assertEquals(1, list.getChildCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The row's second line is the device id, a colon and a space, then the code.
        assertEquals("abc123: " + code, ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void pinSetUpAndEntry() {
        PinActivity a = (PinActivity) start(PinActivity.class, "d1", "CODE_REQUIRED");
        Fragment setUp = choose(a, R.id.nav_pin_setup);
        // Going by the expected log below, these four entries report one rejection and then one
        // acceptance, both with id 1.
        for (String pin : new String[] { "1111", "2222", "1234", "1234" }) {
            type(a, R.id.edtPin, pin);
            click(a, R.id.btnPinOk);
        }
        assertEquals("PIN accepted", ((TextView) a.findViewById(R.id.txtPinPrompt)).getText().toString());

        choose(a, R.id.nav_pin_enter);
        // These three entries, the last one empty, report one acceptance and then two rejections,
        // all with id 2.
        for (String pin : new String[] { "1234", "1111", "" }) {
            type(a, R.id.edtPin, pin);
            click(a, R.id.btnPinOk);
        }
        assertEquals("PIN not accepted", ((TextView) a.findViewById(R.id.txtPinPrompt)).getText().toString());
        click(a, R.id.btnPinCancel);
        assertEquals("R1A1A2R2R2C", a.log.toString());
        // After cancel, the container again holds the very same set-up fragment instance, not a
        // new one.
        assertSame(setUp, a.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void unlistedDeviceOpensNoUsersOrPinSetup() {
        // In ANY_DEVICE mode an unlisted device reaches neither screen; both choices leave the
        // home fragment in the container.
        MainActivity a = start(MainActivity.class, "other", "ANY_DEVICE");
        assertTrue(choose(a, R.id.nav_users) instanceof AccountHomeFragment);
        assertTrue(choose(a, R.id.nav_pin_setup) instanceof AccountHomeFragment);
    }
}
