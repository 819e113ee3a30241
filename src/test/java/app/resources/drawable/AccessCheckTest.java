/*
 * Drives MainActivity under Robolectric through each access mode that TestApplication's
 * configuration can select: access codes under two algorithms, refused devices, a list of allowed
 * devices, a calculator gate, registration and a required phone-state permission. Each test
 * configures the app, writes the secure Android ID that the activity shows as its device ID,
 * builds the activity and idles the main looper, then works the dialogs and views through the
 * small helpers below. A passed check is recognised by the account home fragment filling the
 * container. Some tests then start a second activity to see what a later launch shows, so the
 * order of steps inside a test matters.
 */
package app.resources.drawable;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.account.ui.AccountHomeFragment;
import app.lib.common.android.base.fragments.UserDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccessCheckTest {
    /**
     * Used both as the Android ID written by start() and in the expected dialog text, so the two
     * must stay the same value.
     */
    private static final String ID = "0123456789abcdef";
    /**
     * A one-element array, so it can go straight to grantPermissions, denyPermissions and
     * onRequestPermissionsResult.
     */
    private static final String[] PERMISSION = { Manifest.permission.READ_PHONE_STATE };

    /**
     * The ID is written before the activity is built, because the checks run during setup() and
     * the idle after it. Passing null is how codeRequiredRefusals reaches the "Device ID not
     * found" case.
     */
    private static MainActivity start(String deviceId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return idle(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Advances the main looper by one second of fake time, so posted and delayed work such as
     * showing dialogs and committing fragments runs before any assertion. It returns its argument
     * so a call can be wrapped in it.
     */
    private static <T> T idle(T t) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return t;
    }

    /**
     * Any access dialog or other fragment in the container means the user is still held back.
     */
    private static boolean isMain(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccountHomeFragment;
    }

    /**
     * Always the newest dialog, so each helper acts on whatever was shown last; the cast fails if
     * that dialog is not an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    /**
     * The button is fetched first, then the looper is idled, then the click is made. The second
     * idle lets what the click starts, such as a new dialog or a fragment change, run before the
     * caller checks it.
     */
    private static void click(AlertDialog d, int button) {
        idle(d.getButton(button)).performClick();
        idle(d);
    }

    /** Enters a code in the access code dialog; returns its error. */
    private static CharSequence enter(String code) {
        // Relies on the access code dialog being the newest one shown.
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.edtAccessCode)).setText(code);
        click(d, AlertDialog.BUTTON_POSITIVE);
        // Read after the click: a non-null error means the code was refused and the dialog stays.
        return ((TextInputLayout) d.findViewById(R.id.tilAccessCode)).getError();
    }

    @Test
    public void codeRequiredAlgorithmB() {
        // No access-code-algorithm key is set here; the test name calls this case B.
        TestApplication.configure("access-mode", "CODE_REQUIRED", "access-key", "k1");
        MainActivity a = start(ID);
        assertEquals("Device ID: " + ID, text(dialog(), R.id.txtDeviceId));
        assertEquals("This access code is not valid.", enter(""));
        // This code is refused and the next one is accepted, while codeRequiredAlgorithmA accepts
        // only the former. So for key k1 and this ID each code fits only one algorithm.
        assertNotNull(enter("18487908"));
        enter("02833580");
        assertTrue(isMain(a));

        // A fresh launch for the same ID goes straight to the account home, so the accepted code
        // outlives the activity.
        assertTrue(isMain(start(ID)));
    }

    @Test
    public void codeRequiredAlgorithmA() {
        TestApplication.configure("access-mode", "CODE_REQUIRED", "access-key", "k1", "access-code-algorithm", "A");
        MainActivity a = start(ID);
        assertNotNull(enter("02833580"));
        // The code still passes when typed with a space in it.
        enter("1848 7908");
        assertTrue(isMain(a));
    }

    @Test
    public void codeRequiredRefusals() {
        // No access key is set; the allowed-device entry is what lets ID through at the end of
        // this test.
        TestApplication.configure("access-mode", "CODE_REQUIRED", "access-device." + ID, "Phone");
        // With no device ID, the activity shows a message and finishes once it is confirmed.
        MainActivity a = start(null);
        assertEquals("Device ID not found", text(dialog(), R.id.txtMessage));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // The code is computed for ID but typed on another device, and it is refused, so a code
        // only works on the device it was made for.
        a = start("fedcba9876543210");
        assertNotNull(enter(a.computeAccessCode(ID)));
        // The negative button also finishes the activity.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        // The listed device passes without any code even in CODE_REQUIRED mode.
        assertTrue(isMain(start(ID)));
    }

    @Test
    public void restrictedDevices() {
        TestApplication.configure("access-mode", "RESTRICTED_DEVICES", "access-device." + ID, "Phone");
        assertTrue(isMain(start(ID)));
        // The name configured for the allowed device becomes the user's device name.
        assertEquals("Phone", ((BaseApplication) RuntimeEnvironment.getApplication()).getUserInfo().getDeviceName());

        MainActivity a = start("abcdef012");
        assertFalse(isMain(a));
        // The unlisted ID is shown in pairs split by spaces, with an odd last character on its
        // own: "abcdef012" becomes "ab cd ef 01 2".
        assertEquals("This device may not use this app. Device ID: ab cd ef 01 2", text(dialog(), R.id.txtMessage));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void calculator() {
        // In this mode the activity shows a working calculator, and typing the configured code
        // followed by = lets the user in.
        TestApplication.configure("access-mode", "CALCULATOR", "access-code", "1234");
        MainActivity a = start(ID);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer is locked closed while the calculator is shown and is unlocked once the code
        // is accepted.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // 24 means multiplication binds first (12 + 12), and -3.5 is 1 - 4.5.
        assertEquals("24", type(a, "12+3×4="));
        assertEquals("-3.5", type(a, "1-9÷2="));
        // A wrong code followed by = is only worked out as a sum and does not let the user in.
        type(a, "5678=");
        assertFalse(isMain(a));
        type(a, "1234=");
        assertTrue(isMain(a));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    /** Presses the calculator's keys; returns its display. */
    private static CharSequence type(MainActivity a, String keys) {
        // Each key is matched against the first character of every button label. A character that
        // matches no button is skipped, and every button sharing that first character is clicked.
        ViewGroup grid = a.findViewById(R.id.gridKeys);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button button = (Button) grid.getChildAt(i);
                if (button.getText().charAt(0) == key)
                    button.performClick();
            }
        }
        return idle((TextView) a.findViewById(R.id.txtDisplay)).getText();
    }

    @Test
    public void register() {
        // In REGISTER mode the container first holds the user details form.
        TestApplication.configure("access-mode", "REGISTER");
        MainActivity a = start(ID);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UserDetailsFragment);
        a.findViewById(R.id.btnSaveUser).performClick();
        // Saving with an empty name marks the field "Required" and keeps the form.
        assertEquals("Required", ((TextInputLayout) a.findViewById(R.id.tilUserName)).getError());
        assertFalse(isMain(idle(a)));

        ((TextView) a.findViewById(R.id.edtUserName)).setText("Ann");
        a.findViewById(R.id.btnSaveUser).performClick();
        assertTrue(isMain(idle(a)));
        // The saved name is stored under "registered-user-name" in the activity's private
        // preferences.
        assertEquals("Ann", a.getPreferences(MainActivity.MODE_PRIVATE).getString("registered-user-name", ""));
        assertTrue(a.getSupportActionBar().isShowing());

        // A later launch skips the form once a name is stored.
        assertTrue(isMain(start(ID)));
    }

    @Test
    public void permissionRequired() {
        TestApplication.configure("access-permission-required", "true");
        MainActivity a = start(ID);
        // An explanation dialog comes first, and its positive button makes the system request.
        assertEquals("This app needs to read the phone state to check this device's access.", text(dialog(), R.id.txtMessage));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(PERMISSION[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 200 with PERMISSION_DENIED (-1) keeps the user out.
        a.onRequestPermissionsResult(200, PERMISSION, new int[] { -1 });
        assertFalse(isMain(idle(a)));
        // The permission is granted in the shadow application before the result arrives, so a
        // check through checkSelfPermission agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        a.onRequestPermissionsResult(200, PERMISSION, new int[] { 0 });
        assertTrue(isMain(idle(a)));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        // Kept as a controller so this second activity can be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(idle(dialog()), AlertDialog.BUTTON_POSITIVE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // A granted result that arrives while the activity is paused does not show the account
        // home yet; it is only acted on when the activity resumes.
        controller.pause().get().onRequestPermissionsResult(200, PERMISSION, new int[] { 0 });
        assertFalse(isMain(idle(controller.get())));
        assertTrue(isMain(idle(controller.resume().get())));
    }
}
